package com.fennorix.tabhost;

import android.support.v4.app.Fragment;

/**
 * basic page of fragments
 * */
public abstract class FragmentPage extends Fragment {
}
