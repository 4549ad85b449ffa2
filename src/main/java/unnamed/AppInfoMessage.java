/*
 * Message type holding a title and a description, both starting as empty strings. The static block
 * builds the single DEFAULT_INSTANCE and registers it with TaskConfig. dynamicMethod maps its code
 * through DynamicMethodSwitch.indexes and, depending on the case, returns a new instance, a
 * TaskStarter over the default, a v30 object, the default itself, the shared parser or the byte 1.
 */
package unnamed;

public final class AppInfoMessage extends TaskConfig {
    private static final AppInfoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private static volatile p30 PARSER;
    private String title = "";
    private String description = "";

    static {
        AppInfoMessage messageLite = new AppInfoMessage();
        DEFAULT_INSTANCE = messageLite;
        TaskConfig.registerDefaultInstance(AppInfoMessage.class, messageLite);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The incoming code is translated to the case numbers below through a lookup table.
        switch (DynamicMethodSwitch.indexes[methodToInvoke - 1]) {
            case 1:
                return new AppInfoMessage();
            case 2:
                return new TaskStarter(DEFAULT_INSTANCE);
            case 3:
                Object[] objects = {"", "", ""};
                AppInfoMessage defaultInstance = DEFAULT_INSTANCE;
                final v30 messageInfo = new v30(defaultInstance, "", objects);
                return messageInfo;
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile PARSER is read once without a lock, then
                // read again under the class lock, so concurrent callers create at most one
                // DefaultParser and all get the same one.
                p30 parser = PARSER;
                if (parser == null) {
                    synchronized (AppInfoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }
}
