package unnamed;

/**
 * Stands for the first member of a ParamPair (library not identified).
 */
public class FirstParam {
}
