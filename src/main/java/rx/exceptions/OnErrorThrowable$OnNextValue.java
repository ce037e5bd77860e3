package rx.exceptions;

/**
 * Communicates the onNext value that was being emitted when an onError occurred.
 */
public class OnErrorThrowable$OnNextValue extends RuntimeException {

    private final Object value;

    public OnErrorThrowable$OnNextValue(Object value) {
        super("OnError while emitting onNext value: " + describeValue(value));
        this.value = value;
    }

    /**
     * Returns the onNext value that encountered the error in a later step.
     *
     * @return the value that encountered the error
     */
    public Object getValue() {
        return value;
    }

    /**
     * Returns a human-readable String of the value
     *
     * @param value the value to describe
     * @return the description string
     */
    static String describeValue(Object value) {
        final String description;
        if (value == null) {
            description = "null";
        } else if (f.a.contains(value.getClass())) {
            description = value.toString();
        } else if (value instanceof String) {
            description = (String) value;
        } else if (value instanceof Enum) {
            description = ((Enum) value).name();
        } else {
            String valueStr = rx.d.d.a().b().a(value);
            description = valueStr == null ? value.getClass().getName() + ".class" : valueStr;
        }
        return description;
    }
}
