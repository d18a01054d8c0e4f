/*
 * Gathers the string constants for the health trackers. These are numeric tracker ids stored as
 * strings, each paired by naming with a display-name constant, plus labels for units, reading
 * times, pain levels, medicine forms and routes, and exercise types. Every interface field is
 * implicitly public, static and final, and each one here is a compile-time constant. The compiler
 * therefore copies its value into each class that uses it, so changing a value means recompiling
 * those classes as well. There are no methods, so nothing here holds state or needs a call order.
 */
package com.privonex.health.hppatient.appconstant;

public interface TrackerConstants {

    /**
     * This is a category label, not an id: unlike the numeric strings that follow, its value is
     * readable text.
     */
    String VITAL_SIGNS = "Vital Signs";
    /**
     * Tracker ids are numbers kept as strings, so they match only by exact text through equals:
     * "8" (PULSE) would not match "08" or the int 8. No two ids in this interface are the same.
     */
    String BLOOD_PRESSURE = "1";
    String TEMPERATURE = "43";
    String RESPIRATORY_RATES = "44";
    String WEIGHT = "2";
    String HEIGHT = "45";
    String PULSE = "8";
    String BLOOD_SUGAR = "3";
    String THYROID = "9";
    String CHOLESTEROL = "7";
    String FOOD = "6";
    String EXERCISE = "4";
    String SLEEP = "5";
    /**
     * This is another category label like VITAL_SIGNS, so it sits outside the id scheme.
     */
    String LAB_TEST = "Lab Test";

    /**
     * Ids are not declared in numeric order; PAIN's "48" comes before HAEMOGLOBIN's "10".
     */
    String PAIN = "48";
    String HAEMOGLOBIN = "10";
    String URIC_ACID_IN_BLOOD = "31";
    String CRP = "17";
    String ALBUMIN = "39";
    String GGT = "37";
    String ALKALINE_PHOSPHATASE = "38";
    String SGOT = "35";
    String SGPT = "36";
    String ESR = "16";
    String ANTI_CCP = "19";
    String INR = "12";
    String RF = "18";
    String HBA1C = "11";
    String WBC = "22";
    String RBC = "24";
    String PLATELET = "23";
    String SODIUM = "25";
    String POTASSIUM = "26";
    String CHLORIDE = "27";
    String BICARBONATE = "28";
    String BLOOD_UREA_NITROGEN = "29";
    String CREATININE = "14";
    String UREA = "13";
    String UPC_RATIO = "30";
    String BILIRUBIN = "34";
    String TOTAL_PROTEIN = "40";
    String CALCIUM = "41";
    String PHOSPHATE = "42";
    String PROLACTIN = "47";
    String PEAK_EXPIRATORY_FLOW = "46";
    String JOINT_STIFFNESS = "49";
    String BLOOD_KETONE = "51";
    String OXYGEN_LEVEL = "15";
    String SKIN_CONDITION = "21";
    String WAIST_MEASUREMENT = "20";
    String T4_HOUR_URINE_PROTEIN = "32";
    /**
     * Each constant ending in _NAME is the display text for the id with the same prefix, for
     * example ALBUMIN "39" and ALBUMIN_NAME "Albumin". The pairing exists only through the field
     * names.
     */
    String ALBUMIN_NAME = "Albumin";
    String ALKALINE_PHOSPHATASE_NAME = "Alkaline Phosphatase";
    /**
     * This differs from ALKALINE_PHOSPHATASE_NAME by one word, so a string match on one spelling
     * will not find text stored under the other.
     */
    String ALKALINE_PHOSPHATE_NAME = "Alkaline Phosphate";
    String GGT_NAME = "GGT";
    String SGOT_NAME = "SGOT";
    String SGPT_NAME = "SGPT";
    String URIC_ACID_IN_BLOOD_NAME = "Uric Acid in Blood";
    String ESR_NAME = "ESR";
    String CRP_NAME = "CRP";
    String ANTI_CCP_NAME = "Anti-CCP";
    String INR_NAME = "INR";
    String RF_NAME = "RF";
    String HBA1C_NAME = "HbA1c";
    String WBC_NAME = "WBC";
    String RBC_NAME = "RBC";
    String PLATELET_NAME = "Platelet";
    String SODIUM_NAME = "Sodium";
    String POTASSIUM_NAME = "Potassium";
    String CHLORIDE_NAME = "Chloride";
    String BICARBONATE_NAME = "Bicarbonate";
    String BLOOD_UREA_NITROGEN_NAME = "Blood Urea Nitrogen";
    String CREATININE_NAME = "Creatinine";
    String UREA_NAME = "Urea";
    String BILIRUBIN_NAME = "Bilirubin";
    String TOTAL_PROTEIN_NAME = "Total Protein";
    String CALCIUM_NAME = "Calcium";
    String PHOSPHATE_NAME = "Phosphate";
    String PROLACTIN_NAME = "Prolactin";
    String PEAK_EXPIRATORY_FLOW_NAME = "Peak Expiratory Flow";
    String RESPIRATORY_RATES_NAME = "Respiratory Rates";
    String TEMPERATURE_NAME = "Temperature";
    String HEIGHT_NAME = "Height";
    String WEIGHT_NAME = "Weight";
    String BLOOD_PRESSURE_NAME = "Blood Pressure";
    String PULSE_NAME = "Pulse";
    String BLOOD_SUGAR_NAME = "Blood Sugar";
    String THYROID_NAME = "Thyroid";
    String T4_HOUR_URINE_PROTEIN_NAME = "24 hour Urine Protein";
    String JOINT_STIFFNESS_NAME = "Joint Stiffness";
    String BLOOD_KETONE_NAME = "Blood Ketone";
    String PAIN_NAME = "Pain";
    String HAEMOGLOBIN_NAME = "Haemoglobin";
    String CHOLESTEROL_NAME = "Cholesterol";
    String FOOD_NAME = "Food";
    String EXERCISE_NAME = "Exercise";
    String SLEEP_NAME = "Sleep";
    String OXYGEN_LEVEL_NAME = "Oxygen Level";
    String SKIN_CONDITION_NAME = "Skin Condition";
    String WAIST_MEASUREMENT_NAME = "Waist Measurement";
    String UPC_RATIO_NAME = "UPC Ratio";
    /**
     * From here on, each id is declared directly before its name, for example ECG "52" followed by
     * ECG_NAME "ECG".
     */
    String ECG = "52";
    String ECG_NAME = "ECG";
    String URINE_GLUCOSE = "53";
    String URINE_GLUCOSE_NAME = "Urine Glucose";
    String URINE_OUTPUT = "54";
    String URINE_OUTPUT_NAME = "Urine Output";
    String THIRST = "55";
    String THIRST_NAME = "Thirst";
    String APPETITE = "56";
    String APPETITE_NAME = "Appetite";
    String FATIGUE = "57";
    String FATIGUE_NAME = "Fatigue";
    String BLURRED_VISION = "58";
    String BLURRED_VISION_NAME = "Blurred Vision";
    String SORES_NOT_HEALING = "59";
    String SORES_NOT_HEALING_NAME = "Sores Not Healing";
    String SHORTNESS_OF_BREATH = "60";
    String SHORTNESS_OF_BREATH_NAME = "Shortness Of Breath";
    String NAUSEA_VOMITING = "61";
    String NAUSEA_VOMITING_NAME = "Nausea / Vomiting";
    String HEADACHE = "62";
    String HEADACHE_NAME = "Headache";
    String CHEST_PAIN = "63";
    String CHEST_PAIN_NAME = "Chest Pain";
    String MELENA = "64";
    String MELENA_NAME = "Melena";
    String EDEMA_FORMATION = "65";
    String EDEMA_FORMATION_NAME = "Edema Formation";
    String SLEEPING_PROBLEM = "66";
    String SLEEPING_PROBLEM_NAME = "Sleeping Problem";
    String CONSTIPATION = "67";
    String CONSTIPATION_NAME = "Constipation";
    String MUSCLE_CRAMPS = "68";
    String MUSCLE_CRAMPS_NAME = "Muscle Cramps";
    String PERSISTENT_ITCHING = "69";
    String PERSISTENT_ITCHING_NAME = "Persistent Itching";
    String SURGICAL_PAIN = "70";
    String SURGICAL_PAIN_NAME = "Surgical Pain";
    String HYPOGLYCEMIA_EPISODE = "71";
    String HYPOGLYCEMIA_EPISODE_NAME = "Hypoglycemia Episode";
    String MOOD = "50";
    /**
     * The display text is "Mood Tracker", not just "Mood", so a match on the bare word will not
     * find it.
     */
    String MOOD_NAME = "Mood Tracker";
    /**
     * "-1" lies outside the positive ids used by every other tracker constant here, so it cannot
     * collide with a real tracker id.
     */
    String NO_TRACKER = "-1";
    String UAC_RATIO = "72";
    String UAC_RATIO_NAME = "UAC Ratio";
    /**
     * Unit labels carry their abbreviation in brackets, as in "Kilogram(kg)", so the short form
     * "kg" only equals the separate kg constant further down, not this one.
     */
    String KILOGRAM = "Kilogram(kg)";
    String POUND = "Pound(lb)";
    String CENTIMETER = "Centimeter(cm)";
    String METER = "Meter(m)";
    String INCH = "Inch(in)";
    String FOOT = "Foot(ft)";
    String CELSIUS = "Celsius(\u00B0C)";
    String FAHERENHEIT = "Fahrenheit(\u00B0F)";
    String BREATHS = "breaths/min";
    String UL = "U/L";
    /**
     * MG and mgdL hold the same text "mg/dL". As interned compile-time constants they are even ==
     * equal. mgdl further down differs only in letter case and equals neither.
     */
    String MG = "mg/dL";
    String gram = "gram/gram";
    String mm24hrs = "mg/24hr";
    String mgdL = "mg/dL";
    String g24h = "g/24h";
    String gdL = "g/dL";
    /**
     * The value contains HTML sup tags for the squared unit, so in a plain text view those tags
     * appear literally.
     */
    String mLminm = "mL/min/1.73m<sup>2</sup>";
    String mLmin = "mL/min";
    String Lmin = "L/min";
    String POST_BREAKFAST = "Post Breakfast";
    String AFTER_SNACKS = "Post Snacks";
    String POST_LUNCH = "Post lunch";
    String POST_DINNER = "Post dinner";
    /**
     * BEDTIME "Bed Time" and BEDtIME "Bed time" differ only in the case of one letter, so equals
     * treats them as different values.
     */
    String BEDTIME = "Bed Time";
    String BEDtIME = "Bed time";
    String PERLUNCH = "Pre lunch";
    String PERDINNER = "Pre dinner";
    String RANDOUM = "Random";
    /**
     * These "2 hours" labels are different strings from POST_BREAKFAST, POST_LUNCH and POST_DINNER
     * above. POST_LUNCH's "Post lunch" also differs in case from the "Post Lunch" inside
     * POSTLUNCH.
     */
    String POSTBREAKFAST = "2 hours Post Breakfast";
    String POSTLUNCH = "2 hours Post Lunch";
    String POSTDINNER = "2 hours Post Dinner";
    String FASTING = "Fasting";
    String AM = "3 AM";
    String UmL = "U/mL";
    String MMOL = "mmol/L";
    String PAST = "Past";
    /**
     * Pain labels pair a band (Minor, Moderate or Severe) with a descriptor. The declaration order
     * does not follow severity: INTENSEINTENSE (Severe) comes before two Moderate labels.
     */
    String NOPAIN = "No Pain";
    String VERYMIND = "Minor - Very Mild";
    String TOLERABLE = "Minor - Tolerable";
    String DISCOMFORTING = "Minor - Discomforting";
    String INTENSEINTENSE = "Severe - Very Intense";
    String MVDISCOMFORTING = "Moderate - Very Distressing";
    String INTENSE = "Moderate - Intense";
    String MDISCOMFORTING = "Moderate - Distressing";
    String UNIMAGINABLE = "Severe - Unimaginable";
    String UNBERABLE = "Severe - Unbearable";
    String HORRIBLE = "Severe - Utterly Horrible";
    String SYMPTOMS = "Symptoms";
    String FITNESS = "Fitness and Well-being";
    String hourssleep = "hours of Good sleep";
    String mgdl = "mg/dl";
    String BLOOD = "Blood";
    String meq_l = "mEq/L";
    String mlu_l = "mlU/L";
    String ngml = "ng/mL";
    String UPCR = "Urine Protein Creatinine Ratio";
    String URINE = "Urine";

    /**
     * The thyroid test labels have no spaces, as in "FreeT3", so text such as "Free T3" will not
     * equal them.
     */
    String FreeT3 = "FreeT3";
    String TotalT3 = "TotalT3";
    String TotalT4 = "TotalT4";
    String FreeT4 = "FreeT4";
    String TSH = "TSH";
    String TPOAb = "TPOAb";

    /**
     * BloodKetone and UrineGlucose hold the same text as BLOOD_KETONE_NAME and URINE_GLUCOSE_NAME,
     * so a test against either constant of a pair gives the same result.
     */
    String Electrolytes="Electrolytes";
    String LIPID_PROFILE="Lipid Profile";
    String BloodKetone="Blood Ketone";
    String UrineGlucose="Urine Glucose";
    String GLUCOMETER="Glucometer";
    String Wrist="Wrist";

    String Thyroglobulin="Thyroglobulin (Tg)";

    String cm="cm";
    String mcg="mcg";
    String gm="gm";
    String min="min";
    /**
     * Route labels are all lowercase, as in "in ear" and "under tongue", so the comparison must
     * match that case exactly.
     */
    String rectal = "rectal";
    String inear = "in ear";
    String ineye = "in eye";
    String inhaled = "inhaled";
    String ngdL = "ng/dL";
    String TOTALCHOLESTEROL = "Total Cholesterol";
    String bpm = "bpm";
    String ml = "ml";
    String mcghours = "mcg/hours";
    String mghours = "mg/hours";
    String ONGOING = "Ongoing";
    String celsius = "celsius";
    String fahrenheit = "fahrenheit";
    String kg = "kg";
    String teaspoon = "teaspoon";
    String tablespoon = "tablespoon";
    String L = "/L";
    String mgL = "mg/L";
    String ounces = "ounces";
    String units = "units";
    String undertongue="under tongue";
    String intravenous="intravenous";
    String iv="iv";
    String subcutaneous="subcutaneous";
    String topical="topical";
    String mg="mg";
    String mmhr="mm/hr";
    String mmhg="mmHg";
    String Good="Good";
    String DURATION="Duration";
    /**
     * The value starts with a colon and a tab, so when appended to a label it yields "Pulse:", a
     * tab, then " Not Available"; on its own it begins with ":".
     */
    String NOTAVAILABLE=":\t Not Available";
    String DIASTOLIC="Diastolic";
    String SYSTOLIC="Systolic";
    String Disturbed="Disturbed";
    String Restful="Restful";
    String LIVER="Liver";
    String Kidney="Kidney";
    String Bone="Bone";
    /**
     * URINEVALUE, CLEARANCEVALUE, SERUMVALUE and EGFRVALUE are the plain labels URINE, CLEARANCE,
     * SERUM and EGFR with a trailing colon added.
     */
    String URINEVALUE="Urine:";
    String CLEARANCEVALUE="Clearance:";
    String SERUMVALUE="Serum:";
    String CLEARANCE="Clearance";
    String SERUM="Serum";
    String EGFR="eGFR";
    String EGFRVALUE="eGFR:";

    /**
     * "73" is the highest id here. Its display text is HM_NAME rather than a field ending in
     * _NAME.
     */
    String HM_TRACKERID="73";
    String HM_NAME="Health Monitor";
    String NEGATIVE="Negative";
    String POSITIVE="Positive";
    String OXIMETERMETHOD="Pulse Oximeter Method";
    String ARTERIALBLOOD="Arterial Blood Gas";
    /**
     * Medicine form labels start here; the whitespace before "=" has no effect on the value.
     */
    String Sachet	="Sachet";
    /**
     * The leading and trailing spaces are part of the value, so it does not equal TOTALCHOLESTEROL
     * "Total Cholesterol" unless it is trimmed first.
     */
    String TOTALCHOLESTEROL2=" Total Cholesterol: ";
    String Tablet="Tablet";
    String Gel="Gel";
    String Paste="Paste";
    String Solution="Solution";
    String Powder="Powder";
    String Oil="Oil";
    String Lotion="Lotion";
    String Cream="Cream";
    String Inhaler="Inhaler";
    String Spray="Spray";
    String Capsule="Capsule";
    String Suppository="Suppository";
    String Ointment="Ointment";
    String Skin="Skin";
    String Orally="Orally";
    String Resin="Resin";
    String Injection="Injection";
    String Suspension="Suspension";
    String Mouthwash="Mouthwash";
    String Shampoo="Shampoo";
    String Foam="Foam";
    String Drops="Drops";
    String Liquid="Liquid";
    String Leaves="Leaves";
    String HEART="Heart";
    String Intradermal="Intradermal";
    String Syrup="Syrup";
    String Lung="Lung";
    String SkinPatch="Skin Patch";
    /**
     * BASALLNSULIN and BASEINSULIN hold the identical text "Basal Insulin", so either one gives
     * the same result in a comparison.
     */
    String BASALLNSULIN="Basal Insulin";
    String BASEINSULIN="Basal Insulin";
    String Lozenge="Lozenge";
    String Applyonaffectedarea="Apply on affected area";
    String TestResults="Test Result";

    /**
     * Each exercise label is the part of the field name after add_exercise_tracker_, with
     * underscores read as spaces; for example, add_exercise_tracker_Brisk_Walk is "Brisk Walk".
     */
    String add_exercise_tracker_Aerobics = "Aerobics";
    String add_exercise_tracker_Brisk_Walk = "Brisk Walk";
    String add_exercise_tracker_Cycling = "Cycling";
    String add_exercise_tracker_Jogging = "Jogging";
    String add_exercise_tracker_Others = "Others";
    String add_exercise_tracker_Regular_Walk = "Regular Walk";
    String add_exercise_tracker_Swimming = "Swimming";
    String add_exercise_tracker_Yoga = "Yoga";
}
