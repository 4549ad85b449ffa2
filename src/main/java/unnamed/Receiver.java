package unnamed;

/**
 * Receives values from a supplier, within a task context.
 */
public interface Receiver {

    /**
     * Метод для получения значения.
     * @param value Значение, полученное от поставщика.
     */
    void accept(Object value);

    /**
     * Получение контекста.
     * @return Контекст.
     */
    TaskContext getContext();
}
