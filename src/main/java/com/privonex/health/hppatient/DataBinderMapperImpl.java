/*
 * Maps this module's layout resource ids and root-view tags to the generated binding classes that
 * the androidx data binding runtime instantiates. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local number from 1 to 18. The root view's tag is then compared
 * with the expected "layout/<name>_0" string, and only when both match is the corresponding
 * *BindingImpl constructed. getLayoutId runs the reverse direction, from tag to layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns BR numbers back into property names through
 * InnerBrLookup. All three tables are static and filled once at class initialization, after which
 * they are only read.
 */
package com.privonex.health.hppatient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privonex.health.hppatient.databinding.ActivityLoginBindingImpl;
import com.privonex.health.hppatient.databinding.ActivityMainBindingImpl;
import com.privonex.health.hppatient.databinding.ActivitySetAccountBindingImpl;
import com.privonex.health.hppatient.databinding.ActivityThermometerBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentBgBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentBpBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentBtBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentDialogBleDevListBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentDialogFollowDevCheckBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentEcgBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentMonitorInfoBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentSpo2hBindingImpl;
import com.privonex.health.hppatient.databinding.FragmentSpo2hrBindingImpl;
import com.privonex.health.hppatient.databinding.ItemBindDevBindingImpl;
import com.privonex.health.hppatient.databinding.ItemBleDevBindingImpl;
import com.privonex.health.hppatient.databinding.ItemHmLoadDataBindingImpl;
import com.privonex.health.hppatient.databinding.ItemThermLoadDataBindingImpl;
import com.privonex.health.hppatient.databinding.LayoutToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key; the value
   * 0 is therefore reserved to mean that a layout id does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSETACCOUNT = 3;

  private static final int LAYOUT_ACTIVITYTHERMOMETER = 4;

  private static final int LAYOUT_FRAGMENTBG = 5;

  private static final int LAYOUT_FRAGMENTBP = 6;

  private static final int LAYOUT_FRAGMENTBT = 7;

  private static final int LAYOUT_FRAGMENTDIALOGBLEDEVLIST = 8;

  private static final int LAYOUT_FRAGMENTDIALOGFOLLOWDEVCHECK = 9;

  private static final int LAYOUT_FRAGMENTECG = 10;

  private static final int LAYOUT_FRAGMENTMONITORINFO = 11;

  private static final int LAYOUT_FRAGMENTSPO2H = 12;

  private static final int LAYOUT_FRAGMENTSPO2HR = 13;

  private static final int LAYOUT_ITEMBINDDEV = 14;

  private static final int LAYOUT_ITEMBLEDEV = 15;

  private static final int LAYOUT_ITEMHMLOADDATA = 16;

  private static final int LAYOUT_ITEMTHERMLOADDATA = 17;

  private static final int LAYOUT_LAYOUTTOOLBAR = 18;

  /**
   * Translates R.layout resource ids, which are large and sparse, into the compact local ids 1 to
   * 18 that the switch statements dispatch on. The initial capacity of 18 equals the number of
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // This static block runs once, when the class is initialized. Each put must pair a layout with
    // its own LAYOUT_ constant, because a wrong pairing would select a binding class whose tag
    // check in getDataBinder can never pass.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_account, LAYOUT_ACTIVITYSETACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_thermometer, LAYOUT_ACTIVITYTHERMOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bg, LAYOUT_FRAGMENTBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bp, LAYOUT_FRAGMENTBP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bt, LAYOUT_FRAGMENTBT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_ble_dev_list, LAYOUT_FRAGMENTDIALOGBLEDEVLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_follow_dev_check, LAYOUT_FRAGMENTDIALOGFOLLOWDEVCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ecg, LAYOUT_FRAGMENTECG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_monitor_info, LAYOUT_FRAGMENTMONITORINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spo2h, LAYOUT_FRAGMENTSPO2H);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spo2hr, LAYOUT_FRAGMENTSPO2HR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bind_dev, LAYOUT_ITEMBINDDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_dev, LAYOUT_ITEMBLEDEV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hm_load_data, LAYOUT_ITEMHMLOADDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_therm_load_data, LAYOUT_ITEMTHERMLOADDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
  }

  /**
   * Returns null when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. For a known layout it throws
   * if the root view has no tag or has an unexpected tag, and otherwise constructs the binding.
   * For example, R.layout.fragment_ecg looks up to 10 (LAYOUT_FRAGMENTECG), the tag must be
   * "layout/fragment_ecg_0", and the result is a new FragmentEcgBindingImpl built on that view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not in the table, and control falls through to the null
    // return.
    if(localizedLayoutId > 0) {
      // Once the layout is known, a missing tag is treated as an error and throws, instead of
      // returning null as an unknown layout does.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGIN: {
          // The tag is matched by calling equals on the string literal, so a tag that is not a
          // String, or a String with a different suffix, fails the comparison and leads to
          // IllegalArgumentException rather than a ClassCastException. Only the "_0" variant of
          // each layout is accepted.
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETACCOUNT: {
          if("layout/activity_set_account_0".equals(tag)) {
            return new ActivitySetAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHERMOMETER: {
          if("layout/activity_thermometer_0".equals(tag)) {
            return new ActivityThermometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_thermometer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBG: {
          if("layout/fragment_bg_0".equals(tag)) {
            return new FragmentBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBP: {
          if("layout/fragment_bp_0".equals(tag)) {
            return new FragmentBpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBT: {
          if("layout/fragment_bt_0".equals(tag)) {
            return new FragmentBtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGBLEDEVLIST: {
          if("layout/fragment_dialog_ble_dev_list_0".equals(tag)) {
            return new FragmentDialogBleDevListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_ble_dev_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGFOLLOWDEVCHECK: {
          if("layout/fragment_dialog_follow_dev_check_0".equals(tag)) {
            return new FragmentDialogFollowDevCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_follow_dev_check is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTECG: {
          if("layout/fragment_ecg_0".equals(tag)) {
            return new FragmentEcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ecg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMONITORINFO: {
          if("layout/fragment_monitor_info_0".equals(tag)) {
            return new FragmentMonitorInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_monitor_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPO2H: {
          if("layout/fragment_spo2h_0".equals(tag)) {
            return new FragmentSpo2hBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spo2h is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPO2HR: {
          if("layout/fragment_spo2hr_0".equals(tag)) {
            return new FragmentSpo2hrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spo2hr is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBINDDEV: {
          if("layout/item_bind_dev_0".equals(tag)) {
            return new ItemBindDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bind_dev is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLEDEV: {
          if("layout/item_ble_dev_0".equals(tag)) {
            return new ItemBleDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ble_dev is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHMLOADDATA: {
          if("layout/item_hm_load_data_0".equals(tag)) {
            return new ItemHmLoadDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hm_load_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHERMLOADDATA: {
          if("layout/item_therm_load_data_0".equals(tag)) {
            return new ItemThermLoadDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_therm_load_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOOLBAR: {
          if("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id did not map to a local id, including when layoutId is 0.
    return null;
  }

  /**
   * Multi-view variant. It returns null for a null or empty array and reads the tag only from
   * views[0]. A known layout whose first view has no tag still throws. Because the switch has no
   * cases, a known layout with a tag also ends at the null return.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout id. For example, "layout/item_ble_dev_0"
   * yields R.layout.item_ble_dev. A null or unknown tag yields 0, which matches the "not found"
   * value used by INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its HashMap is built the first time this line
    // runs, not when DataBinderMapperImpl loads. The null check on the next line avoids unboxing a
    // missing entry into a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id. For example, 15 gives "hr", matching BR.hr. Any id
   * outside 0 to 52 is not in the SparseArray, so the method returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on every call, containing the mapper from the androidx base
   * adapters library. That mapper is the only dependency this module declares.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the inverse of the BR constants: each key is a BR value and each value is that field's
   * name. The capacity of 53 covers ids 0 through 52, and every entry must stay in step with
   * BR.java or convertBrIdToString will report wrong names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(53);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "acc");
      sKeys.put(2, "accInfo");
      sKeys.put(3, "btnText");
      sKeys.put(4, "clickGetDevActiveInfo");
      sKeys.put(5, "connectBtnShowFlag");
      sKeys.put(6, "content");
      sKeys.put(7, "devBind");
      sKeys.put(8, "duration");
      sKeys.put(9, "event");
      sKeys.put(10, "firmVer");
      sKeys.put(11, "frag");
      sKeys.put(12, "gain");
      sKeys.put(13, "gainStr");
      sKeys.put(14, "hardVer");
      sKeys.put(15, "hr");
      sKeys.put(16, "hrv");
      sKeys.put(17, "id");
      sKeys.put(18, "irProgress");
      sKeys.put(19, "isBind");
      sKeys.put(20, "isLogin");
      sKeys.put(21, "isUnitF");
      sKeys.put(22, "item");
      sKeys.put(23, "itemClickListener");
      sKeys.put(24, "key");
      sKeys.put(25, "lblConnection");
      sKeys.put(26, "lblConnectionInfo");
      sKeys.put(27, "listCount");
      sKeys.put(28, "model");
      sKeys.put(29, "modelvalue");
      sKeys.put(30, "mood");
      sKeys.put(31, "pagerSpeed");
      sKeys.put(32, "pagerSpeedStr");
      sKeys.put(33, "power");
      sKeys.put(34, "qrCode");
      sKeys.put(35, "qrCodeBtnShowFlag");
      sKeys.put(36, "rRMax");
      sKeys.put(37, "rRMin");
      sKeys.put(38, "recyclerAdapter");
      sKeys.put(39, "recyclerAdapter2");
      sKeys.put(40, "recyclerAdapter3");
      sKeys.put(41, "redProgress");
      sKeys.put(42, "rr");
      sKeys.put(43, "showUpload");
      sKeys.put(44, "softVer");
      sKeys.put(45, "stopScanTempBtnShowFlag");
      sKeys.put(46, "tempText");
      sKeys.put(47, "textChangeListener");
      sKeys.put(48, "tilAccountError");
      sKeys.put(49, "tilPasswordError");
      sKeys.put(50, "value");
      sKeys.put(51, "verification");
      sKeys.put(52, "verificationCodeListener");
    }
  }

  /**
   * Keys are exactly the tag strings that getDataBinder compares against, and values are the
   * R.layout ids that INTERNAL_LAYOUT_ID_LOOKUP takes as keys. A layout added to one table
   * therefore needs a matching tag here and a matching case in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_set_account_0", R.layout.activity_set_account);
      sKeys.put("layout/activity_thermometer_0", R.layout.activity_thermometer);
      sKeys.put("layout/fragment_bg_0", R.layout.fragment_bg);
      sKeys.put("layout/fragment_bp_0", R.layout.fragment_bp);
      sKeys.put("layout/fragment_bt_0", R.layout.fragment_bt);
      sKeys.put("layout/fragment_dialog_ble_dev_list_0", R.layout.fragment_dialog_ble_dev_list);
      sKeys.put("layout/fragment_dialog_follow_dev_check_0", R.layout.fragment_dialog_follow_dev_check);
      sKeys.put("layout/fragment_ecg_0", R.layout.fragment_ecg);
      sKeys.put("layout/fragment_monitor_info_0", R.layout.fragment_monitor_info);
      sKeys.put("layout/fragment_spo2h_0", R.layout.fragment_spo2h);
      sKeys.put("layout/fragment_spo2hr_0", R.layout.fragment_spo2hr);
      sKeys.put("layout/item_bind_dev_0", R.layout.item_bind_dev);
      sKeys.put("layout/item_ble_dev_0", R.layout.item_ble_dev);
      sKeys.put("layout/item_hm_load_data_0", R.layout.item_hm_load_data);
      sKeys.put("layout/item_therm_load_data_0", R.layout.item_therm_load_data);
      sKeys.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
    }
  }
}
