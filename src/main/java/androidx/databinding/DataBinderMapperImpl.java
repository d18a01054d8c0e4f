package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's own mapper
 * (com.privonex.health.hppatient.DataBinderMapperImpl), which in turn brings in the library
 * mappers it depends on. This is the class the data-binding compiler would generate.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.privonex.health.hppatient.DataBinderMapperImpl());
    }
}
