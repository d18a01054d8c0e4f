/*
 * Guides a user through a blood sugar reading from a Dnurse device, driven by the app-wide
 * DnurseManager. Once the activity exists, it checks RECORD_AUDIO. If granted, it shows the
 * device-connection layout and starts a test with this fragment as the manager's listener;
 * otherwise it shows the microphone-permission layout, whose button repeats the check. Each status
 * callback from the manager goes through switchSteps, which sets the title and info text, shows or
 * hides the wake-up button and flips three step images whose on/off state is kept in view tags. A
 * completed test passes its value to the hosting DnurseBGActivity.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.fragment;

import android.Manifest;
import android.animation.Animator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Log;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.dnurse.DnurseManager;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodSugarModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.dnurseBP.activity.DnurseBGActivity;

/**
 * Serves as both the click handler for its two buttons and the MeasuringListener the manager calls
 * back with each status change.
 */
public class DnurseDeviceConnectionFragment extends Fragment implements View.OnClickListener, DnurseManager.MeasuringListener {
    private static final String TAG = "DnurseDeviceConnectionFragment";
    /**
     * Each image carries a boolean tag under R.id.isViewActive recording whether it currently
     * shows its done drawable; animateButtons reads and updates it.
     */
    private ImageView imgDevice, imgStrip, imgBlood;
    /**
     * Passed to setDuration, so it is the length of each flip in milliseconds.
     */
    private static final int ANIMATION_DELAY = 500;
    private TextViewBase lblDnurseConnectionTitle,
            lblDnurseConnectionInfo;
    private ProgressBar progressBar;
    private View lytMicPermission, lytDeviceConnection;
    private View btnMicIssue, btnWakeUp;
    /**
     * These stay null until onActivityCreated loads them, so switchFrames must not run before that
     * callback.
     */
    private Animation animLeftIn, animLeftOut, animRightIn, animRightOut;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dnurse_device_connection, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init assigns the button fields, so it must run before the listeners are set; the other
        // order would dereference null.
        init(view);
        btnMicIssue.setOnClickListener(this);
        btnWakeUp.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded here, after onViewCreated has bound the views, and before switchFrames below
        // starts them.
        animLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_in);
        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);
        animRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_out);
        // The cast assumes the host is a BaseActivity; another host throws ClassCastException.
        // Without the permission no test is started and only the permission layout shows.
        if (((BaseActivity) getActivity()).checkManifestPermition(Manifest.permission.RECORD_AUDIO)) {
            switchFrames(true);
            connectDevice();
        } else {
            switchFrames(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Views with other ids fall through the switch and are ignored.
        switch (v.getId()) {
            // Lets the user retry after granting the microphone elsewhere. Each tap made while the
            // permission is granted calls startTest again on the shared manager.
            case R.id.btnMicIssue:
                if (((BaseActivity) getActivity()).checkManifestPermition(Manifest.permission.RECORD_AUDIO)) {
                    switchFrames(true);
                    connectDevice();
                } else {
                    switchFrames(false);
                }
                break;
            case R.id.btnWakeUp:
                // The button is visible only while the manager reports the device asleep, as set
                // in switchSteps.
                getDnurseManager().wakeupTest();
                break;
        }
    }

    private void connectDevice() {
        startTest();
    }

    private void startTest() {
        // Passing this registers the fragment as the listener that receives every status callback
        // at the end of the class.
        getDnurseManager().startTest(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the screen is left, the app-wide manager must not go on measuring for it; a screen
        // only being rebuilt, as on rotation, keeps its test.
        if (getActivity() != null && getActivity().isFinishing())
            getDnurseManager().stopTest();
    }


    private void init(View v) {
        lblDnurseConnectionTitle = v.findViewById(R.id.lblDnurseConnectionTitle);
        lblDnurseConnectionInfo = v.findViewById(R.id.lblDnurseConnectionInfo);
        progressBar = v.findViewById(R.id.progressBar);
        imgDevice = v.findViewById(R.id.imgDevice);
        imgStrip = v.findViewById(R.id.imgStrip);
        imgBlood = v.findViewById(R.id.imgBlood);
        lytMicPermission = v.findViewById(R.id.lytMicPermission);
        lytDeviceConnection = v.findViewById(R.id.lytDeviceConnection);
        btnMicIssue = v.findViewById(R.id.btnMicIssue);
        btnWakeUp = v.findViewById(R.id.btnWakeUp);

        // Starting every tag at false means the first status compares against "not done", so a
        // status that keeps all three steps off flips nothing.
        imgDevice.setTag(R.id.isViewActive, false);
        imgStrip.setTag(R.id.isViewActive, false);
        imgBlood.setTag(R.id.isViewActive, false);

        // Tints the spinner with the title-bar colour using MULTIPLY. It stays hidden until a
        // START_TEST status.
        progressBar.getIndeterminateDrawable().setColorFilter(Utils.getColor(getContext(), R.color.app_title_bar_color), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.GONE);

    }

    private void switchSteps(DnurseManager.Status status) {
        // The fragment may already be detached when the callback arrives.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Checked again on every status, so the wake-up button follows the manager's sleep
            // flag rather than the status value passed in.
            if (getDnurseManager().isDeviceSleep()) {
                btnWakeUp.setVisibility(View.VISIBLE);
            } else {
                btnWakeUp.setVisibility(View.GONE);
            }
            // The images are updated before the texts, and for every status, including ones the
            // switch below has no case for.
            flipCoinImages(status);
            // Statuses without a case here, such as TEST_FINISH, leave both labels showing their
            // previous text.
            switch (status) {
                case DEVICE_NOT_INSERTED:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_not_insert));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_not_insert_desc));
                    break;
                case COMMUNICATING:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_communicating));
                    // The info line is cleared so a description from the previous status does not
                    // linger under the new title.
                    lblDnurseConnectionInfo.setText("");
                    break;
                case DEVICE_RECOGNIZING:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_recognizing));
                    lblDnurseConnectionInfo.setText("");
                    break;
                case DEVICE_RECOGNIZED:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_recognized));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_recognized_desc));
                    break;
                case TEST_PAPER_INSERTED:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_strips_inserted));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_strips_inserted_desc));
                    break;
                case TEST_PAPER_REMOVED:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_strips_removed));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_strips_removed_desc));
                    break;
                case OLD_TEST_PAPER_INSERTED:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_strips_used));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_strips_used_desc));
                    break;
                case START_TEST:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_count_down));
                    // Only this status shows the spinner, and only onTestCompleted hides it again;
                    // later error statuses leave it as it is.
                    progressBar.setVisibility(View.VISIBLE);
                    lblDnurseConnectionInfo.setText("");
                    break;
                case DEVICE_SLEEP:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_sleep));
                    lblDnurseConnectionInfo.setText("");
                    break;
                case ERR_VOLTAGE_LOW:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_low_power));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_device_low_power_desc));
                    break;
                case ERR_NON_CALIBRATE:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_non_cal));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_device_non_cal_desc));
                    break;
                case ERR_TEMPERATURE_LOW:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_low_temp));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_device_low_temp_desc));
                    break;
                case ERR_TEMPERATURE_HIGH:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_high_temp));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_device_high_temp_desc));
                    break;
                // All three recognition-failure statuses show the same title and description.
                case ERR_PLAY_AUDIO:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_recognize_failed));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_recognize_failed_desc));
                    break;
                case ERR_RECORD_AUDIO:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_recognize_failed));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_recognize_failed_desc));
                    break;
                case ERR_RECOGNIZE:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_recognize_failed));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_recognize_failed_desc));
                    break;
                case ERR_TIME_OUT:
                    lblDnurseConnectionTitle.setText(getString(R.string.dnurse_device_no_act));
                    lblDnurseConnectionInfo.setText(getString(R.string.dnurse_device_no_act_desc));
            }
        }
    }

    /**
     * Maps a status to three cumulative steps: device, strip and reading. For example,
     * TEST_PAPER_INSERTED gives (true, true, false). Any status not listed, including
     * DEVICE_NOT_INSERTED and every error, leaves all three false, so an error after a strip was
     * inserted flips the device and strip images back off.
     */
    private void flipCoinImages(DnurseManager.Status status) {

        boolean isDeviceConnected = false;
        boolean isStripsConnected = false;
        boolean isReadingDone = false;
        switch (status) {
            case DEVICE_RECOGNIZED:
            case TEST_PAPER_REMOVED:
            case OLD_TEST_PAPER_INSERTED:
                isDeviceConnected = true;
                break;
            case TEST_PAPER_INSERTED:
                isDeviceConnected = true;
                isStripsConnected = true;
                break;
            case START_TEST:
            case TEST_FINISH:
                isDeviceConnected = true;
                isStripsConnected = true;
                isReadingDone = true;
                break;
        }
        animateButtons(isDeviceConnected, isStripsConnected, isReadingDone);
    }

    /**
     * Flips only the images whose wanted state differs from their tag. For example, going from
     * TEST_PAPER_INSERTED (true, true, false) to START_TEST (true, true, true) flips imgBlood
     * alone, and a repeated status flips nothing.
     */
    private void animateButtons(final boolean isDeviceConnected, final boolean isStripsConnected, final boolean isReadingDone) {
        // A missing tag is read as false, the same as the value init sets.
        boolean isDeviceConnectedView = (imgDevice.getTag(R.id.isViewActive) == null ? false : (boolean) imgDevice.getTag(R.id.isViewActive));
        boolean isStripsConnectedView = (imgStrip.getTag(R.id.isViewActive) == null ? false : (boolean) imgStrip.getTag(R.id.isViewActive));
        boolean isReadingDoneView = (imgBlood.getTag(R.id.isViewActive) == null ? false : (boolean) imgBlood.getTag(R.id.isViewActive));


        if (isDeviceConnected != isDeviceConnectedView) {
            // The tag is updated before the animation starts, so a status arriving during the flip
            // is compared with the new state.
            imgDevice.setTag(R.id.isViewActive, isDeviceConnected);
            imgDevice.clearAnimation();
            // Rotates the view 180 degrees around its vertical axis over ANIMATION_DELAY
            // milliseconds.
            imgDevice.animate()
                    .rotationYBy(180)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Sets the view's rotation property to 0 when the flip ends; on cancel
                            // the same reset runs.
                            imgDevice.setRotation(0f);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            imgDevice.setRotation(0f);

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .setDuration(ANIMATION_DELAY)
                    .start();
            // The drawable is swapped as soon as the flip starts, not at its halfway point.
            imgDevice.setImageResource(isDeviceConnected ? R.drawable.device_connected_success : R.drawable.device_connected_unsuccess);
        }

        // Same compare, tag, flip and swap sequence as for the device image, for the strip step.
        if (isStripsConnected != isStripsConnectedView) {
            imgStrip.setTag(R.id.isViewActive, isStripsConnected);
            imgStrip.clearAnimation();
            imgStrip.animate()
                    .rotationYBy(180)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            imgStrip.setRotation(0f);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            imgStrip.setRotation(0f);

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .setDuration(ANIMATION_DELAY)
                    .start();
            imgStrip.setImageResource(isStripsConnected ? R.drawable.strips_connected : R.drawable.strips_not_connected);
        }

        // Same sequence again for the reading step, which turns on at START_TEST or TEST_FINISH.
        if (isReadingDone != isReadingDoneView) {
            imgBlood.setTag(R.id.isViewActive, isReadingDone);
            imgBlood.clearAnimation();
            imgBlood.animate()
                    .rotationYBy(180)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            imgBlood.setRotation(0f);

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            imgBlood.setRotation(0f);

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .setDuration(ANIMATION_DELAY)
                    .start();
            imgBlood.setImageResource(isReadingDone ? R.drawable.blood_reading_done : R.drawable.blood_reading_not_done);
        }

    }

    /**
     * True shows the device-connection layout sliding in from the right while the permission
     * layout slides out to the left; false does the reverse. Visibility is set first and the slide
     * animations still play on top of it.
     */
    private void switchFrames(boolean isMicRequired) {
        if (isMicRequired) {
            lytDeviceConnection.setVisibility(View.VISIBLE);
            lytMicPermission.setVisibility(View.GONE);

            lytDeviceConnection.startAnimation(animRightIn);
            lytMicPermission.startAnimation(animLeftOut);
        } else {
            lytDeviceConnection.setVisibility(View.GONE);
            lytMicPermission.setVisibility(View.VISIBLE);

            lytDeviceConnection.startAnimation(animRightOut);
            lytMicPermission.startAnimation(animLeftIn);
        }
    }

    /**
     * The manager comes from the application-wide AppController, so its state outlives this
     * fragment and any rebuilt copy of it.
     */
    private DnurseManager getDnurseManager() {
        return AppController.getInstance().getDnurseManager();
    }

    @Override
    public void onDeviceNotInserted(DnurseManager.Status status) {
        // Only this and onCommunicating write to the log; the other status callbacks go straight
        // to switchSteps.
        Log.i(TAG, "onDeviceNotInserted");
        switchSteps(status);
    }

    @Override
    public void onCommunicating(DnurseManager.Status status) {
        Log.i(TAG, "onCommunicating");
        switchSteps(status);
    }

    @Override
    public void onDeviceRecognizing(DnurseManager.Status status) {
        // Like each of the status callbacks that follow, it only forwards the status, so all
        // screen changes happen in switchSteps.
        switchSteps(status);
    }

    @Override
    public void onDeviceRecognized(DnurseManager.Status status) {
        switchSteps(status);
    }

    @Override
    public void onTestPaperInserted(DnurseManager.Status status) {
        switchSteps(status);
    }

    @Override
    public void onOldTestPaperInserted(DnurseManager.Status status) {
        switchSteps(status);
    }

    @Override
    public void onTestPaperRemoved(DnurseManager.Status status) {
        switchSteps(status);
    }

    @Override
    public void onTestStarted(DnurseManager.Status status) {
        switchSteps(status);
    }

    @Override
    public void onTestCompleted(DnurseManager.Status status, String value, float fU) {
        // The spinner is hidden before the activity checks below, whether or not a result is
        // shown.
        progressBar.setVisibility(View.GONE);
        // The fragment may already be detached when the callback arrives.
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof DnurseBGActivity) {
            ((DnurseBGActivity) getActivity()).showResults(new BloodSugarModel(value, fU + ""));
        }
    }

    @Override
    public void onError(DnurseManager.Status status) {
        // Errors take the same path as progress statuses, so flipCoinImages turns all three step
        // images off and the texts come from the matching error case.
        switchSteps(status);
    }
}
