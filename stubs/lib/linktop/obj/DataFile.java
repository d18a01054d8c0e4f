/*
 * Stand-in for the Linktop SDK's DataFile (lib.linktop.obj): a kind of health data file in the
 * cloud, known by its usage name.
 */
package lib.linktop.obj;

public class DataFile {

    public static final DataFile DATA_BP = new DataFile("bp");
    public static final DataFile DATA_BT = new DataFile("bt");

    public final String usage;

    private DataFile(String usage) {
        this.usage = usage;
    }
}
