package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the lifecycle "extensions" artifact's ViewModelProviders (not on the build's class
 * path): hands out a {@link ViewModelProvider} over the owner's view-model store, making new
 * view models with their no-argument constructor.
 */
public final class ViewModelProviders {

    private ViewModelProviders() {
    }

    /** The provider scoped to {@code activity}: every caller in the activity shares its models. */
    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.NewInstanceFactory());
    }

    /** The provider scoped to {@code fragment}. */
    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment.getViewModelStore(), new ViewModelProvider.NewInstanceFactory());
    }
}
