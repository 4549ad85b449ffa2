/*
 * Parses a JSON rollout assignment string into a RolloutAssignment. At class load it also builds
 * one shared JsonEncoder, with RolloutParser and RolloutAssignment both registered to
 * ConfigSerializer.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RolloutParser {

  public static final JsonEncoder encoder;

  static {
    ConfigBuilder builder = new ConfigBuilder();
    builder.register(RolloutParser.class, ConfigSerializer.INSTANCE);
    builder.register(RolloutAssignment.class, ConfigSerializer.INSTANCE);
    encoder = new JsonEncoder(26, builder);
  }

  public static RolloutAssignment parseAssignment(String assignment) throws JSONException {

    JSONObject localJSON = new JSONObject(assignment);

    String rolloutId = localJSON.getString("rolloutId");
    String rolloutParameterKey = localJSON.getString("parameterKey");
    String value = localJSON.getString("parameterValue");
    String variantId = localJSON.getString("variantId");
    long templateVersion = localJSON.getLong("templateVersion");
    // A value longer than 256 chars keeps only its first 256; for example, a 300-char value keeps
    // indices 0 to 255, and shorter values pass unchanged.
    String parameterValue =
        value.length() > 256 ? value.substring(0, 256) : value;

    return new RolloutAssignment(
        rolloutId, rolloutParameterKey, parameterValue, variantId, templateVersion);
  }
}
