/*
 * Stand-in for the Linktop/zendatro health monitor SDK's TestPaper (com.zendatro.constant): a test
 * strip, by manufacturer and calibration code, and the lists the strip pickers show.
 */
package com.zendatro.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestPaper {

    private final String manufacturer;
    private final String code;

    private TestPaper(String manufacturer, String code) {
        this.manufacturer = manufacturer;
        this.code = code;
    }

    public static TestPaper create(String manufacturer, String code) {
        return new TestPaper(manufacturer, code);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getCode() {
        return code;
    }

    public static class Manufacturer {
        private static final String[] NAMES = {"Yi_Cheng", "Bene_Check"};

        public static String[] values() {
            return NAMES.clone();
        }

        public static int indexOf(String manufacturer) {
            return Arrays.asList(NAMES).indexOf(manufacturer);
        }
    }

    public static class Code {
        /** Calibration codes C16 to C30 of a manufacturer's strips. */
        public static String[] values(String manufacturer, int measureType) {
            if (Manufacturer.indexOf(manufacturer) < 0) return new String[0];
            List<String> codes = new ArrayList<>();
            for (int c = 16; c <= 30; c++) codes.add("C" + c);
            return codes.toArray(new String[0]);
        }

        public static int indexOf(String[] codes, String code) {
            return Arrays.asList(codes).indexOf(code);
        }
    }
}
