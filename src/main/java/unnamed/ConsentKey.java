/*
 * ordinal() gives each kind's position, from 0 for AD_STORAGE to 3 for AD_PERSONALIZATION.
 */
package unnamed;

/**
 * The kinds of consent an analytics library tracks; their order fixes the consent string.
 */
public enum ConsentKey {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
}
