/*
 * Stand-in for the Linktop SDK's LoadBeanParseFunc1 (lib.linktop.common): turns downloaded files
 * (the JSON DataPackParseUtils packs) into readings of the prototype's class. A file of another
 * usage, or one that is not such JSON, is left out; the status is kept.
 */
package lib.linktop.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import lib.linktop.obj.DataFile;
import lib.linktop.obj.LoadBean;
import rx.functions.Func1;

public class LoadBeanParseFunc1 implements Func1<ResultPair<List<String>>, ResultPair<List<LoadBean>>> {

    private final DataFile dataFile;
    private final Class<? extends LoadBean> beanClass;

    public LoadBeanParseFunc1(DataFile dataFile, LoadBean prototype) {
        this.dataFile = dataFile;
        this.beanClass = prototype.getClass();
    }

    @Override
    public ResultPair<List<LoadBean>> call(ResultPair<List<String>> files) {
        if (files.second == null) return ResultPair.create(files.first, null);
        Gson gson = new Gson();
        List<LoadBean> beans = new ArrayList<>();
        for (String file : files.second) {
            try {
                JsonObject json = JsonParser.parseString(file).getAsJsonObject();
                if (json.has("usage") && !dataFile.usage.equals(json.get("usage").getAsString())) continue;
                beans.add(gson.fromJson(json, beanClass));
            } catch (RuntimeException e) {
                LogU.w("LoadBeanParseFunc1", "skipped a file: " + e.getMessage());
            }
        }
        return ResultPair.create(files.first, beans);
    }
}
