/*
 * Stand-in for the Linktop SDK's LoadBean (lib.linktop.obj): base of the readings that are
 * uploaded to and downloaded from the cloud. A reading travels as the JSON of its fields (see
 * DataPackParseUtils and LoadBeanParseFunc1); subclasses need a no-argument constructor.
 */
package lib.linktop.obj;

import com.google.gson.Gson;

public class LoadBean {

    public LoadBean() {
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
