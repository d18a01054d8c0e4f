/*
 * Stand-in for the Linktop SDK's ThermBean (lib.linktop.obj): one body temperature reading, with
 * its time in milliseconds.
 */
package lib.linktop.obj;

public class ThermBean {

    private final long ts;
    private final double temp;

    public ThermBean(long ts, double temp) {
        this.ts = ts;
        this.temp = temp;
    }

    public long getTs() {
        return ts;
    }

    public double getTemp() {
        return temp;
    }

    @Override
    public String toString() {
        return "ThermBean{ts=" + ts + ", temp=" + temp + "}";
    }
}
