package unnamed;

/**
 * Stands for the second member of a ParamPair (library not identified).
 */
public class SecondParam {
}
