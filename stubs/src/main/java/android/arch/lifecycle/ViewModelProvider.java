package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for the lifecycle library's ViewModelProvider: one view model of each class per owner, made on first use. */
public class ViewModelProvider {

    /**
     * Kept in a static weak map by owner, not cleared on destroy like the library's
     * ViewModelStore.
     */
    private static final Map<Object, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();
    private final Object owner;

    ViewModelProvider(Object owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        Map<Class<?>, ViewModel> store = STORES.computeIfAbsent(owner, o -> new HashMap<>());
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
