/*
 * Holds one model's fixed settings: where its files live, what is shown and sent to the engine,
 * and how its output is decoded.
 */
package unnamed;

/**
 * One on-device voice model: the folder and download name, the label shown to the user, the
 * language the engine is told, whether its output needs PUA byte escapes decoded (the Myanmar
 * Whisper model writes Burmese bytes as U+E000..U+E0FF, and is also the one whose long segments
 * are split and short ones padded), and its files. ModelPaths holds the two models the keyboard
 * uses.
 */
public final class RecognizerSettings {

    /** Model folder under voice_models, and its path under the download server's /models/. */
    public final String modelName;

    /** Name of the language shown in "Download … voice model". */
    public final String label;

    /** Whisper language code of the model: "my" or "en". */
    public final String language;

    /** Whether the transcript carries byte escapes to decode (AsrRecognizer.decodeEscaped). */
    public final boolean keepEscaped;

    /** The model's files: encoder, decoder, tokens and the voice-activity model, in that order. */
    public final ModelFile[] modelFiles;

    /** A model with these settings and files. */
    public RecognizerSettings(String modelName, String label, String language, boolean keepEscaped, ModelFile... modelFiles) {
        // The same name is used both for the local folder and for the path on the download server,
        // so the two must stay in step.
        this.modelName = modelName;
        this.label = label;
        this.language = language;
        // True only for a model whose output uses byte escapes; an English model has nothing to
        // decode.
        this.keepEscaped = keepEscaped;
        // The varargs array is kept as passed, and code reading it relies on the order of encoder,
        // decoder, tokens and voice-activity model.
        this.modelFiles = modelFiles;
    }
}
