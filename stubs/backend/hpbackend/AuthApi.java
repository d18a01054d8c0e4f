/*
 * Part of the stand-in for the app's backend server (stubs/backend): sign-in, sign-up and the
 * account's one-time codes.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * Authentication and account endpoints: look an account up by e-mail or phone,
 * send and check one-time codes, sign in with a password or a code, claim an account or reset
 * its password, sign up, sign out, and the older screens' login, sign-up and phone checks.
 * Every rule is checked against the stored accounts; codes appear in the log ("OTP for ...").
 */
public class AuthApi {
    private final Store store;

    AuthApi(Store store) {
        this.store = store;
    }

    void register(Backend b) {
        b.route("POST", "/api/usersClientApi/patientValidationWithUserName", this::lookUp);
        b.route("POST", "/api/usersClientApi/resendVerifyPhoneOTP", this::sendOtp);
        b.route("POST", "/api/usersClientApi/patientValidateOtp", this::validateOtp);
        b.route("POST", "/api/usersClientApi/patientLogin", this::login);
        b.route("POST", "/api/usersClientApi/patientClaimAccountWithUserName", this::claimAccount);
        b.route("GET", "/api/usersClientApi/getTermsAndConditionForOrganization", this::terms);
        b.route("GET", "/api/isEmailValid", this::isEmailValid);
        b.route("GET", "/api/isPhoneAvailable", this::isPhoneAvailable);
        b.route("POST", "/api/patients/uploadIdentificationImageForSignUp", this::uploadSignUpId);
        b.route("GET", "/api/attachments/", this::attachment);
        b.route("POST", "/api/userClientApi/registerV2", this::signUp);
        b.route("GET", "/api/auth/signout", this::logOut);
        b.route("POST", "/api/auth/patientLogin", this::legacyLogin);
        b.route("POST", "/api/userClientApi/forgotPassword", this::forgotPassword);
        b.route("POST", "/api/userClientApi/register", this::legacySignUp);
        b.route("POST", "/api/userClientApi/verifyPhoneV2", this::verifyPhone);
        b.route("POST", "/api/userClientApi/resendVerifyPhoneOTP", this::resendPhoneOtp);
        b.route("POST", "/api/userClientApi/mergeWithExistingUser", this::merge);
        b.route("POST", "/api/userClientApi/startAsFreshUser", this::startAsFreshUser);
    }

    // ---------------------------------------------------------------- answers

    /** The organisation as the login answers carry it. */
    private ObjectNode organization(String orgId) {
        JsonNode org = store.org(orgId);
        return Json.obj("id", Json.text(org, "id"), "name", Json.text(org, "name"), "logo", Json.text(org, "logo"),
                "terms", store.url(Json.text(org, "terms")), "hasAdherence", org.path("hasAdherence").asInt());
    }

    private ObjectNode user(Store.Account a) {
        return Json.obj("id", a.id, "uuid", a.uuid, "username", a.username, "phone", a.phone,
                "smsPhone", a.phone.isEmpty() ? "" : "+" + a.phoneCallingCode + " " + a.phone,
                "userAccountClaimed", a.userAccountClaimed, "emailVerified", a.emailVerified,
                "phoneVerified", a.phoneVerified, "fullName", a.fullName(), "profileIcon", "", "nodeId", a.nodeId,
                "organization", organization(a.organizationId));
    }

    /** A signed-in answer: a new token, the user, the organisation and the patient record. */
    private Reply signedIn(Store.Account a) {
        JsonNode org = store.org(a.organizationId);
        return Reply.json(Json.obj("status", true, "authToken", store.issueToken(a),
                "userAuth", Json.obj("user", user(a)), "orgUuid", Json.text(org, "uuid"),
                "organization", organization(a.organizationId),
                "patient", Json.array(Json.obj("uuid", a.patientUuid, "firstName", a.firstName, "lastName", a.lastName))));
    }

    /** The older screens' signed-in answer: authToken{authToken, user}. */
    private ObjectNode legacySignedIn(Store.Account a) {
        return Json.obj("status", true, "userId", a.id,
                "authToken", Json.obj("authToken", store.issueToken(a), "user", user(a)));
    }

    /** The code the user typed is the one last sent: then the address it went to is verified. */
    private boolean checkCode(Store.Account a, String login, String code) {
        if (!store.otpMatches(a, code)) {
            return false;
        }
        if (login.contains("@")) {
            a.emailVerified = true;
        } else {
            a.phoneVerified = true;
        }
        return true;
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String orgId(Req req) {
        String id = req.get("organizationId");
        return id.isEmpty() ? req.get("customAppId") : id;
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * The accounts this e-mail or phone has, with any organisation: the chooser shows each
     * account's organisation, and the next step sends the chosen account's own organisation.
     */
    Reply lookUp(Req req) {
        String login = req.get("username");
        List<Store.Account> found = store.find(login, "");
        if (found.isEmpty()) {
            return Reply.error("No account is registered with " + login);
        }
        List<ObjectNode> users = new java.util.ArrayList<>();
        for (Store.Account a : found) {
            users.add(user(a));
        }
        return Reply.json(Json.obj("status", true, "loginUsingEmail", login.contains("@"), "users", users));
    }

    /** Sends a new one-time code to the account's e-mail or phone. */
    Reply sendOtp(Req req) {
        Store.Account a = store.account(req.get("userId"), req.get("username"), orgId(req));
        if (a == null) {
            return Reply.error("No account is registered with " + req.get("username"));
        }
        store.sendOtp(a, req.get("username"));
        return Reply.json(Json.obj("status", true));
    }

    /** Checks a typed code without using it up (sign-in or claim sends it again). */
    Reply validateOtp(Req req) {
        Store.Account a = store.account(req.get("userId"), req.get("username"), "");
        if (a == null) {
            return Reply.error("No account is registered with " + req.get("username"));
        }
        return store.otpMatches(a, req.get("otp")) ? Reply.json(Json.obj("status", true))
                : Reply.error("The OTP you entered is incorrect");
    }

    /** Sign in with the password or with the code last sent. */
    Reply login(Req req) {
        String login = req.get("username");
        Store.Account a = store.account(req.get("userId"), login, orgId(req));
        if (a == null) {
            return Reply.error("No account is registered with " + login);
        }
        if (!req.get("otp").isEmpty()) {
            if (!checkCode(a, login, req.get("otp"))) {
                return Reply.error("The OTP you entered is incorrect");
            }
            store.useOtp(a);
        } else if (req.get("password").isEmpty()) {
            return Reply.error("Please enter the password or the OTP");
        } else if (a.userAccountClaimed == 0 || !a.password.equals(req.get("password"))) {
            return Reply.error("The password you entered is incorrect");
        }
        return signedIn(a);
    }

    /** With the code last sent, set the password (claiming the account) and sign in. */
    Reply claimAccount(Req req) {
        String login = req.get("username");
        Store.Account a = store.account(req.get("userId"), login, orgId(req));
        if (a == null) {
            return Reply.error("No account is registered with " + login);
        }
        String password = req.get("password");
        if (password.length() < 8) {
            return Reply.error("Password must be at least 8 characters");
        }
        if (!password.equals(req.get("confirmPassword"))) {
            return Reply.error("The passwords do not match");
        }
        if (!checkCode(a, login, req.get("otp"))) {
            return Reply.error("The OTP you entered is incorrect");
        }
        store.useOtp(a);
        a.password = password;
        a.userAccountClaimed = 1;
        return signedIn(a);
    }

    /** Ends the session of this token. */
    Reply logOut(Req req) {
        store.dropToken(req.token());
        return Reply.json(Json.obj("status", true));
    }

    // ---------------------------------------------------------------- sign-up

    /** The organisation's registration settings: terms URL, introductory note, ID requirement. */
    Reply terms(Req req) {
        JsonNode org = store.org(orgId(req));
        if (org == null) {
            return Reply.error("Unknown organization " + orgId(req));
        }
        return Reply.json(Json.obj("status", true, "terms", store.url(Json.text(org, "terms")),
                "patientIntroductoryNoteEnabled", Json.text(org, "patientIntroductoryNoteEnabled"),
                "patientIntroductoryNote", Json.text(org, "patientIntroductoryNote"),
                "includeIdentifierInRegistration", Json.text(org, "includeIdentifierInRegistration")));
    }

    /** isEmailValid is false when the address already has an account with the organisation. */
    Reply isEmailValid(Req req) {
        String email = req.get("emailId");
        return Reply.json(Json.obj("status", true, "isEmailValid",
                isEmail(email) && store.find(email, orgId(req)).isEmpty()));
    }

    Reply isPhoneAvailable(Req req) {
        String phone = req.get("phone");
        if (!phone.matches("[0-9]{6,15}")) {
            return Reply.error("Please enter a valid mobile number");
        }
        return store.find(phone, orgId(req)).isEmpty() ? Reply.json(Json.obj("status", true))
                : Reply.error("This mobile number is already registered");
    }

    /** Keeps the uploaded ID image; it is served back under imageUrl. */
    Reply uploadSignUpId(Req req) {
        if (req.file == null || req.file.length == 0) {
            return Reply.error("No file was uploaded");
        }
        String id = store.addAttachment(req.fileName, req.file);
        return Reply.json(Json.obj("status", true, "attachmentId", id, "imageUrl", store.base + "/api/attachments/" + id));
    }

    Reply attachment(Req req) {
        Store.Attachment file = store.attachments.get(req.rest.split("/")[0]); // its id, before the file's name
        if (file == null) {
            return Reply.status(404, Reply.fail("No attachment " + req.rest));
        }
        String name = file.name.toLowerCase();
        return Reply.bytes(name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg", file.bytes);
    }

    /** A new account with a password; its e-mail and phone still need a code to verify. */
    Reply signUp(Req req) {
        String orgId = orgId(req);
        String email = req.get("username");
        String phone = req.get("phone");
        if (req.get("firstName").isEmpty()) {
            return Reply.json(Json.obj("status", false, "err", Json.obj("errors",
                    Json.array(Json.obj("field", "firstName", "message", "Please enter a first name")))));
        }
        if (email.isEmpty() && phone.isEmpty()) {
            return Reply.error("Please enter an e-mail address or a mobile number");
        }
        if (!email.isEmpty() && !isEmail(email)) {
            return Reply.error("Please enter a valid e-mail address");
        }
        if (req.get("password").length() < 8) {
            return Reply.error("Password must be at least 8 characters");
        }
        if (!email.isEmpty() && !store.find(email, orgId).isEmpty()) {
            return Reply.error("This e-mail address is already registered");
        }
        if (!phone.isEmpty() && !store.find(phone, orgId).isEmpty()) {
            return Reply.error("This mobile number is already registered");
        }
        Store.Account a = store.create(orgId);
        a.username = email;
        a.phone = phone;
        a.phoneCallingCode = req.get("phoneCallingCode");
        a.password = req.get("password");
        a.firstName = req.get("firstName");
        a.lastName = req.get("lastName");
        a.dob = req.get("dob");
        a.gender = req.get("gender");
        a.identificationNumber = req.get("identificationNumber");
        a.identificationResourceId = req.get("identificationResourceId");
        a.userAccountClaimed = 1;
        return Reply.json(Json.obj("status", true, "userId", a.id, "showPhoneVerificationForm", !phone.isEmpty()));
    }

    // ---------------------------------------------------------------- older screens

    /** Password login; an account with nothing verified gets errCode 98 and a code to its phone. */
    Reply legacyLogin(Req req) {
        String login = req.get("username");
        Store.Account a = store.account("", login, orgId(req));
        if (a == null) {
            return Reply.json(Json.obj("status", false, "errCode", 1, "err", "No account is registered with " + login));
        }
        if (a.userAccountClaimed == 0 || !a.password.equals(req.get("password"))) {
            return Reply.json(Json.obj("status", false, "errCode", 2, "err", "The password you entered is incorrect"));
        }
        if (!a.emailVerified && !a.phoneVerified) {
            ObjectNode answer = legacySignedIn(a);
            store.sendOtp(a, a.phone);
            return Reply.json(answer.put("status", false).put("errCode", 98).put("err", "Please verify your mobile number"));
        }
        return Reply.json(legacySignedIn(a));
    }

    /** Sends a password-reset code to the account. */
    Reply forgotPassword(Req req) {
        Store.Account a = store.account("", req.get("username"), orgId(req));
        if (a == null) {
            return Reply.error("No account is registered with " + req.get("username"));
        }
        store.sendOtp(a, req.get("username"));
        return Reply.json(Json.obj("status", true));
    }

    /** The older sign-up: e-mail, phone and password; a code goes to the phone. */
    Reply legacySignUp(Req req) {
        String email = req.get("username");
        String phone = req.get("phone");
        if (!isEmail(email) || req.get("password").length() < 8 || phone.isEmpty()) {
            return Reply.error("Please enter a valid e-mail address, mobile number and password");
        }
        if (!store.find(email, orgId(req)).isEmpty()) {
            return Reply.json(Json.obj("status", false, "errCode", "10", "err", "This e-mail address is already registered"));
        }
        Store.Account a = store.create(orgId(req));
        a.username = email;
        a.phone = phone;
        a.phoneCallingCode = req.get("phoneCode").replace("+", "");
        a.password = req.get("password");
        a.userAccountClaimed = 1;
        store.sendOtp(a, phone);
        return Reply.json(Json.obj("status", true, "userId", a.id));
    }

    /** The unverified account with this phone whose code was sent last. */
    private Store.Account pendingFor(String phone) {
        for (Store.Account a : store.find(phone, "")) {
            if (!a.phoneVerified && store.otps.containsKey(a.id)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Verifies the phone with its code. When another verified account already holds the number,
     * errCode "4" asks whether to merge into it (merge) or start afresh (startAsFreshUser).
     */
    Reply verifyPhone(Req req) {
        Store.Account a = pendingFor(req.get("phone"));
        if (a == null || !store.otpMatches(a, req.get("otp"))) {
            return Reply.json(Json.obj("status", false, "errCode", "1", "err", "The OTP you entered is incorrect"));
        }
        for (Store.Account other : store.find(req.get("phone"), "")) {
            if (other != a && other.phoneVerified) {
                return Reply.json(Json.obj("status", false, "errCode", "4", "firstName", other.firstName,
                        "lastName", other.lastName, "organization", Json.text(store.org(other.organizationId), "name"),
                        "destUserId", other.id, "sourceUserId", a.id));
            }
        }
        checkCode(a, req.get("phone"), req.get("otp"));
        store.useOtp(a);
        return Reply.json(legacySignedIn(a));
    }

    Reply resendPhoneOtp(Req req) {
        Store.Account a = store.account(req.get("userId"), "", "");
        if (a == null || a.phone.isEmpty()) {
            return Reply.error("No account with a mobile number for this user");
        }
        store.sendOtp(a, a.phone);
        return Reply.json(Json.obj("status", true));
    }

    /** Drops the new account and signs in to the existing one holding the same phone. */
    Reply merge(Req req) {
        Store.Account source = store.account(req.get("sourceUserId"), "", "");
        Store.Account dest = store.account(req.get("destUserId"), "", "");
        if (source == null || dest == null || source == dest) {
            return Reply.error("These accounts can't be merged");
        }
        store.accounts.remove(source);
        store.otps.remove(source.id);
        return Reply.json(legacySignedIn(dest));
    }

    /** Keeps the new account as its own: its code verifies its phone and signs it in. */
    Reply startAsFreshUser(Req req) {
        Store.Account a = store.account(req.get("userId"), "", "");
        if (a == null || !checkCode(a, a.phone, req.get("otp"))) {
            return Reply.error("The OTP you entered is incorrect");
        }
        store.useOtp(a);
        return Reply.json(legacySignedIn(a));
    }
}
