/*
 * Holds fixed lookup data for entering medication details: a JSON text keyed by form id that lists
 * the strength units and quantity units each form allows, plus two string arrays for dosage
 * frequency and dosage timing whose entries each pack two comma-separated parts. Nothing is
 * computed here. Callers read the static fields directly and must parse the JSON or split each
 * array entry themselves. The three static fields are the only state, so no call order is needed.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication.json_string;

/**
 * Declares no constructor and no instance members, so all of the data is reached through the class
 * name rather than through an object.
 */
public class MedicationForms {

    /**
     * The JSON has a single top-level key, "medicationForms", whose object is keyed by the strings
     * "1" to "26", each appearing once. Each value holds a "strengthUnit" array and a
     * "quantityUnit" array of {name, nameId} pairs. The nameId values are JSON strings, not
     * numbers, so a parser reading them as integers must convert them. The two arrays use separate
     * id spaces, so the same name can carry different ids: for form "4", "mg" is nameId "2" under
     * strengthUnit but "6" under quantityUnit, and "ml" is "5" versus "2". Only "mcg" has the same
     * id, "3", in both arrays. Forms "1", "2", "3", "5", "6", "7" and "23" have an empty
     * quantityUnit array, so code reading that list must handle zero entries. Form "23" is the
     * only form whose strength units are per-hour rates, with ids "12" and "11".
     */
    public static String medicationForms = "{" +
            "\"medicationForms\":{" +
            "\"1\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[]}," +
            "\"2\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[]}," +
            "\"3\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[]}," +
            "\"4\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"ml\",\"nameId\":\"5\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"5\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"%\",\"nameId\":\"4\"},{\"name\":\"ml\",\"nameId\":\"5\"}],\"quantityUnit\":[]}," +
            "\"6\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[]}," +
            "\"7\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"%\",\"nameId\":\"4\"},{\"name\":\"ml\",\"nameId\":\"5\"}],\"quantityUnit\":[]}," +
            "\"8\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"units\",\"nameId\":\"6\"},{\"name\":\"ml\",\"nameId\":\"5\"},{\"name\":\"mcg\",\"nameId\":\"3\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"mcg\",\"nameId\":\"3\"}]}," +
            "\"9\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"10\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"11\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"12\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"13\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"14\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"mcg\",\"nameId\":\"3\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"15\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"16\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"17\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"5\"},{\"name\":\"%\",\"nameId\":\"4\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"18\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"5\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"19\":{\"strengthUnit\":[{\"name\":\"mg\",\"nameId\":\"2\"},{\"name\":\"gm\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"5\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"20\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"21\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"22\":{\"strengthUnit\":[{\"name\":\"units\",\"nameId\":\"6\"}],\"quantityUnit\":[{\"name\":\"units\",\"nameId\":\"1\"},{\"name\":\"ml\",\"nameId\":\"2\"},{\"name\":\"mg\",\"nameId\":\"6\"},{\"name\":\"ounces\",\"nameId\":\"3\"},{\"name\":\"teaspoon\",\"nameId\":\"4\"},{\"name\":\"tablespoon\",\"nameId\":\"5\"}]}," +
            "\"23\":{\"strengthUnit\":[{\"name\":\"mcg/hour\",\"nameId\":\"12\"},{\"name\":\"mg/hour\",\"nameId\":\"11\"}],\"quantityUnit\":[]}," +
            "\"24\":{\"strengthUnit\":[{\"name\":\"gm\",\"nameId\":\"1\"}],\"quantityUnit\":[{\"name\":\"gm\",\"nameId\":\"8\"}]}," +
            "\"25\":{\"strengthUnit\":[{\"name\":\"gm\",\"nameId\":\"1\"}],\"quantityUnit\":[{\"name\":\"gm\",\"nameId\":\"8\"}]}," +
            "\"26\":{\"strengthUnit\":[{\"name\":\"gm\",\"nameId\":\"1\"}],\"quantityUnit\":[{\"name\":\"gm\",\"nameId\":\"8\"}]}" +
            "}" +
            "}";

    /**
     * Holds 30 entries, and each contains exactly one comma. Splitting an entry at the comma gives
     * two halves, and in every entry shown the two halves are identical, so either half yields the
     * same label text. Unlike dosage_when, no numeric id is stored. Any mapping by array index
     * would therefore shift if an entry were inserted or reordered.
     */
    public static String[] dosage_Frequency_locale = {
            "Once daily,Once daily",
            "Twice daily,Twice daily",
            "3 times daily,3 times daily",
            "4 times daily,4 times daily",
            "5 times daily,5 times daily",
            "Every other day,Every other day",
            "Every 2 hours,Every 2 hours",
            "Every 3 hours,Every 3 hours",
            "Every 4 hours,Every 4 hours",
            "Every 6 hours,Every 6 hours",
            "Every 8 hours,Every 8 hours",
            "Every 12 hours,Every 12 hours",
            "Every one hour,Every one hour",
            "Every other hour,Every other hour",
            "Once,Once",
            "STAT,STAT",
            "Once a week,Once a week",
            "Twice a week,Twice a week",
            "Thrice a week,Thrice a week",
            "4 days in a week,4 days in a week",
            "5 days in a week,5 days in a week",
            "Once every two weeks,Once every two weeks",
            "Once a year,Once a year",
            "Twice a year,Twice a year",
            "Thrice a year,Thrice a year",
            "When needed,When needed",
            "Once a month,Once a month",
            "Twice a month,Twice a month",
            "Thrice a month,Thrice a month",
            "Every other month,Every other month"
    };

    /**
     * Each of the 23 entries is "label,id", and splitting at the single comma gives the display
     * text and a numeric id as a string. Every id from 1 to 23 appears exactly once, but ids are
     * not in array order. For example, index 1 is "With meals,6" and index 11 is "Morning before
     * meals,3", so an array index must not be used as the id. To find an entry by id, parse the
     * second half of each entry and compare it, rather than indexing the array.
     */
    public static String[] dosage_when = {
            "Before meals,1",
            "With meals,6",
            "After meals,2",
            "At bed time,4",
            "Morning and evening after meals,7",
            "Morning and afternoon after meals,8",
            "Afternoon and evening after meals,9",
            "Morning and evening before meals,5",
            "Morning and afternoon before meals,10",
            "Afternoon and evening before meals,11",
            "Morning after meals,12",
            "Morning before meals,3",
            "Afternoon after meals,13",
            "Afternoon before meals,14",
            "Evening before meals,15",
            "Evening after meals,16",
            "Morning with meals,17",
            "Afternoon with meals,18",
            "Evening with meals,19",
            "One hour after meals,20",
            "One hour before meals,21",
            "Two hours after meals,22",
            "Half hour before meals,23"
    };
}
