/*
 * Static helpers that each wrap a single platform call: the transition alpha setter,
 * saveAttributeDataForStyleable on three view types, and session tickets on a socket. The
 * attribute helpers differ only in where the style argument goes. The coordinator and recycler
 * variants that pass it fifth treat it as a default style attribute. The coordinator variant that
 * passes it last treats it as a default style resource. The pager variant passes zero for both.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import javax.net.ssl.SSLSocket;

public abstract class ViewAttributeUtils {
    public static void applyTransitionAlpha(float alpha, View view) {
        view.setTransitionAlpha(alpha);
    }

    public static void saveCoordinatorAttributes(CoordinatorLayout layout,
                                                  Context context, int[] attrs,
                                                  AttributeSet set, TypedArray a,
                                                  int defStyle) {
        // The style value goes into the default-style-resource slot, with zero as the attribute.
        layout.saveAttributeDataForStyleable(context, attrs, set, a, 0, defStyle);
    }

    public static void saveRecyclerAttributes(RecyclerView rv, Context context, int[] attrs,
                                              AttributeSet set, TypedArray a, int defStyle) {
        rv.saveAttributeDataForStyleable(context, attrs, set, a, defStyle, 0);
    }

    public static void savePagerAttributes(ViewPager2 vp, Context context, int[] attrs,
                                           AttributeSet set, TypedArray a) {
        vp.saveAttributeDataForStyleable(context, attrs, set, a, 0, 0);
    }

    /**
     * The platform method throws IllegalArgumentException for a socket that SSLSockets does not
     * support, so callers need a platform-provided TLS socket.
     */
    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void saveCoordinatorAttributesAt(CoordinatorLayout layout,
                                                    Context context, int[] attrs,
                                                    AttributeSet set, TypedArray a,
                                                    int defStyle) {
        // The style value goes into the default-style-attribute slot here, the reverse of
        // saveCoordinatorAttributes.
        layout.saveAttributeDataForStyleable(context, attrs, set, a, defStyle, 0);
    }
}
