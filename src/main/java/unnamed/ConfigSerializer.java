/*
 * A stateless singleton. encode casts value to RolloutAssignment and context to EncoderContext, so
 * any other type fails with ClassCastException. It writes five named fields in a fixed order, each
 * add returning the context so the calls chain.
 */
package unnamed;

import java.io.IOException;

/** Encodes a Crashlytics RolloutAssignment's fields. */
public final class ConfigSerializer implements EncoderConfig {
    /**
     * Holds no state, so the one shared instance serves every encode.
     */
    public static final ConfigSerializer INSTANCE = new ConfigSerializer();

    @Override
    public void encode(Object value, Object context) throws IOException {
        RolloutAssignment assignment = (RolloutAssignment) value;
        ((EncoderContext) context).add(FieldDescriptor.named("rolloutId"), assignment.rolloutId)
                .add(FieldDescriptor.named("parameterKey"), assignment.parameterKey)
                .add(FieldDescriptor.named("parameterValue"), assignment.parameterValue)
                .add(FieldDescriptor.named("variantId"), assignment.variantId)
                .add(FieldDescriptor.named("templateVersion"), assignment.templateVersion);
    }
}
