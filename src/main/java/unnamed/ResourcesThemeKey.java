/*
 * Value key pairing a Resources object with a Theme, suited to hashed lookups.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ResourcesThemeKey.class != obj.getClass()) {
            return false;
        }
        ResourcesThemeKey key = (ResourcesThemeKey) obj;
        // Equality needs the exact same class. resources must be non-null because its equals is
        // called directly, while theme may be null; hashCode uses the same two fields.
        return this.resources.equals(key.resources) && Objects.equals(this.theme, key.theme);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(new Object[]{this.resources, this.theme});
    }
}
