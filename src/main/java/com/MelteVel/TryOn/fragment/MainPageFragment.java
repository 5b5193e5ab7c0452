/*
 * Hosts a PhotoEditFragment inside its own layout and forwards snap and setFrame to it. The child
 * is added through the activity's fragment manager when the view is created.
 */
package com.MelteVel.TryOn.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.MelteVel.TryOn.R;

public class MainPageFragment extends Fragment {

    private View v;
    private PhotoEditFragment photoEditFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.main_screen, null);
        FragmentTransaction fTrans = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // A new PhotoEditFragment replaces whatever sits in main_screen_fragment each time the
        // view is created.
        photoEditFragment = new PhotoEditFragment();
        fTrans.replace(R.id.main_screen_fragment, photoEditFragment);
        fTrans.commit();
        return v;
    }

    /**
     * photoEditFragment sits in this fragment's view but in the activity's fragment manager, so it
     * leaves with this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs only when this fragment is being removed, not when its view alone is torn down.
        if (isRemoving()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(photoEditFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Needs onCreateView to have run first; before that photoEditFragment is null.
     */
    public Bitmap snap() {
      return photoEditFragment.snap();
    }

    public void setFrame() {
        photoEditFragment.setFrame();
    }
}
