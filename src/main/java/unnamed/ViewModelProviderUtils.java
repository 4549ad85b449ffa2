package unnamed;

public abstract class ViewModelProviderUtils {
    public static ViewModelHolder create(final ComponentOwner source) {
        eT store = ((fT) source).getViewModelStore();
        ViewModelHolder fragmentDefaults = new ViewModelHolder(source, store);
        return fragmentDefaults;
    }
}
