/*
 * Three modes, DEFAULT, SIGNED and FIXED, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum SigningMode {
  DEFAULT, SIGNED, FIXED;

  SigningMode() {
  }
}
