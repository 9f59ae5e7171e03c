// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served here):
// the contract of the generated binding classes.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
