/*
 * Hands onCreateView to xUtils inject with the inflater and container, so annotated fields are
 * bound by the time onViewCreated runs. requireView gives later code a non-null view or a clear
 * exception.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the main screen's tab fragments. A fragment annotated with @ContentView gets its layout
 * and its @ViewInject/@Event members from xUtils here; the others override onCreateView.
 */
public class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    /**
     * The fragment's view. Throws IllegalStateException before onCreateView has returned one or
     * after the view is destroyed.
     */
    @NonNull
    public final View requireView() {
        // getView holds a view from onCreateView's return until onDestroyView, so this works from
        // onViewCreated up to onDestroyView.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
