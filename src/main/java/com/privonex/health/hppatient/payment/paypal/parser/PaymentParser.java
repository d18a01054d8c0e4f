/*
 * Turns a JSON response string into a PaymentModel for two payment flows, a question payment and a
 * video appointment payment. Both methods copy the same string fields from the "requestFields"
 * object. Both set a display name through setNameDr and choose a currency text, preferring a
 * non-blank symbol over the code. Each call builds a new model in the shared field and returns it.
 * Any JSONException is printed and the partly filled model is still returned. Only the question
 * parser can return null, when the response reports an error status.
 */
package com.privonex.health.hppatient.payment.paypal.parser;

import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.payment.paypal.model.PaymentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentParser {

    /**
     * Reassigned at the start of each parse call. The returned reference is this same object, so a
     * later call on the same parser points the field at a new model.
     */
    private PaymentModel paymentModel;

    /**
     * Callers must handle both a null result and a model with some fields unset. responseCode only
     * matters for the question block: with 1 the organization name is read, and with any other
     * value the question object is ignored.
     */
    public PaymentModel parseMakeQuestionPayment(String jsonStr, int responseCode) {
        paymentModel = new PaymentModel();
        try {
            JSONObject object = new JSONObject(jsonStr);

            // Compares without regard to case, so "ERROR" or "Fail" return null. Any other status,
            // or no status key, goes on to parsing.
            if (object.has("status")) {
                if (object.optString("status").equalsIgnoreCase("Error") || object.optString("status").equalsIgnoreCase("fail")) {
                    return null;
                }
            }

            // getJSONObject throws if "requestFields" is missing or is not an object. The catch
            // below then returns a model with no fields set.
            JSONObject jsonObj = object.getJSONObject("requestFields");

            // Each key is copied only when present, and optString turns numbers into text. For
            // example, an amount of 25 becomes "25". An absent key leaves that model field at its
            // default.
            if (jsonObj.has("account_id")) {
                paymentModel.setAccount_id(jsonObj.optString("account_id"));
            }

            if (jsonObj.has("address")) {
                paymentModel.setAddress(jsonObj.optString("address"));
            }

            if (jsonObj.has("amount")) {
                paymentModel.setAmount(jsonObj.optString("amount"));
            }

            if (jsonObj.has("city")) {
                paymentModel.setCity(jsonObj.optString("city"));
            }

            if (jsonObj.has("country")) {
                paymentModel.setCountry(jsonObj.optString("country"));
            }

            if (jsonObj.has("description")) {
                paymentModel.setDescription(jsonObj.optString("description"));
            }

            if (jsonObj.has("email")) {
                paymentModel.setEmail(jsonObj.optString("email"));
            }

            if (jsonObj.has("name")) {
                paymentModel.setName(jsonObj.optString("name"));
            }

            if (jsonObj.has("phone")) {
                paymentModel.setPhone(jsonObj.optString("phone"));
            }

            if (jsonObj.has("postal_code")) {
                paymentModel.setPostal_code(jsonObj.optString("postal_code"));
            }

            if (jsonObj.has("reference_no")) {
                paymentModel.setReference_no(jsonObj.optString("reference_no"));
            }

            if (jsonObj.has("return_url")) {
                paymentModel.setReturn_url(jsonObj.optString("return_url"));
            }

            if (jsonObj.has("state")) {
                paymentModel.setState(jsonObj.optString("state"));
            }
            // The question block runs after requestFields, so a failure here cannot undo those
            // fields. However, a missing "organization" throws and skips the currency block that
            // follows.
            if (object.has("question")) {
                JSONObject questionObj = object.getJSONObject("question");

                if (responseCode == 1) {
                    JSONObject orgObj = questionObj.getJSONObject("organization");
                    paymentModel.setNameDr(orgObj.optString("name"));
                }

            }

            // The symbol wins when its trimmed text is non-empty, otherwise the code is used. For
            // example, symbol " $ " gives "$". Symbol "  " with code "USD" gives "USD". If both
            // are blank, the currency stays unset.
            if (Utils.checkHasOrNull(object, "currency")) {
                JSONObject object_currency = object.optJSONObject("currency");
                if (Utils.checkHasOrNull(object_currency, "symbol") && !object_currency.optString("symbol").trim().isEmpty()) {
                    paymentModel.setCurrencyCode(object_currency.optString("symbol").trim());
                } else {
                    if (Utils.checkHasOrNull(object_currency, "code") && !object_currency.optString("code").trim().isEmpty()) {
                        paymentModel.setCurrencyCode(object_currency.optString("code").trim());
                    }
                }
            }
        } catch (JSONException e) {
            // Fields set before the failing step remain on the returned model.
            e.printStackTrace();
        }

        return paymentModel;
    }

    /**
     * Unlike the question parser, this method has no status check and never returns null. It fills
     * the doctor name and the appointment date before the request fields.
     */
    public PaymentModel parseMakeVideoPayment(String jsonStr) {
        paymentModel = new PaymentModel();

        try {
            JSONObject obj = new JSONObject(jsonStr);

            if (Utils.checkHasOrNull(obj, "appointment")) {
                JSONObject appointmentObj = obj.getJSONObject("appointment");
                // The name comes from the requested employee when that object is given, and from
                // the organization otherwise.
                if (Utils.checkHasOrNull(appointmentObj, "requestedForEmployee")) {
                    JSONObject employeeObj = appointmentObj.getJSONObject("requestedForEmployee");
                    paymentModel.setNameDr(employeeObj.optString("name"));
                } else {
                    // If the organization is also missing, getJSONObject throws and jumps to the
                    // outer catch. The request fields and currency below are then never read.
                    JSONObject orgObj = appointmentObj.getJSONObject("organization");
                    paymentModel.setNameDr(orgObj.optString("name"));
                }
                try {
                    // The date is formatted with the pattern dd-MM-yyyy. An unparsable time skips
                    // setDate, so no half-built date text is stored.
                    String requestedDate = Utils.getDateFromMilliSeconds(appointmentObj.optString("requestedDate"), "dd-MM-yyyy");
                    // A missing requestedTime reads as "", and Long.parseLong then throws
                    // NumberFormatException. It is caught here, the date stays unset and the
                    // remaining fields are still parsed.
                    String requestedTime = Utils.getTimeFromMiliC(Long.parseLong(appointmentObj.optString("requestedTime")));
                    // The stored value is the date text, a comma and a space, then the time text.
                    paymentModel.setDate(requestedDate + ", " + requestedTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Read even when "appointment" is absent; a missing "requestFields" ends parsing
            // through the outer catch.
            JSONObject jsonObj = obj.getJSONObject("requestFields");

            if (jsonObj.has("account_id")) {
                paymentModel.setAccount_id(jsonObj.optString("account_id"));
            }

            if (jsonObj.has("address")) {
                paymentModel.setAddress(jsonObj.optString("address"));
            }

            if (jsonObj.has("amount")) {
                paymentModel.setAmount(jsonObj.optString("amount"));
            }

            if (jsonObj.has("city")) {
                paymentModel.setCity(jsonObj.optString("city"));
            }

            if (jsonObj.has("country")) {
                paymentModel.setCountry(jsonObj.optString("country"));
            }

            if (jsonObj.has("description")) {
                paymentModel.setDescription(jsonObj.optString("description"));
            }

            if (jsonObj.has("email")) {
                paymentModel.setEmail(jsonObj.optString("email"));
            }

            if (jsonObj.has("name")) {
                paymentModel.setName(jsonObj.optString("name"));
            }

            if (jsonObj.has("phone")) {
                paymentModel.setPhone(jsonObj.optString("phone"));
            }

            if (jsonObj.has("postal_code")) {
                paymentModel.setPostal_code(jsonObj.optString("postal_code"));
            }

            if (jsonObj.has("reference_no")) {
                paymentModel.setReference_no(jsonObj.optString("reference_no"));
            }

            if (jsonObj.has("return_url")) {
                paymentModel.setReturn_url(jsonObj.optString("return_url"));
            }

            if (jsonObj.has("state")) {
                paymentModel.setState(jsonObj.optString("state"));
            }
            // Same rule as the question parser: a non-blank trimmed symbol first, else a non-blank
            // trimmed code.
            if (Utils.checkHasOrNull(obj, "currency")) {
                JSONObject object_currency = obj.optJSONObject("currency");
                if (Utils.checkHasOrNull(object_currency, "symbol") && !object_currency.optString("symbol").trim().isEmpty()) {
                    paymentModel.setCurrencyCode(object_currency.optString("symbol").trim());
                } else {
                    if (Utils.checkHasOrNull(object_currency, "code") && !object_currency.optString("code").trim().isEmpty()) {
                        paymentModel.setCurrencyCode(object_currency.optString("code").trim());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paymentModel;
    }
}
