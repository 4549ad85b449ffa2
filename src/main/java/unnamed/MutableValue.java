package unnamed;

public class MutableValue extends ObservableValue {
    @Override
    public void setValue(Object value) {
        assertMainThread("setValue");
        this.version++;
        this.value = value;
        dispatch(null);
    }
}
