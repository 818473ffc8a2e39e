/*
 * Unlike the support library's Fragment, which does not extend the framework class, this stub
 * extends the framework Fragment, so the framework itself drives its lifecycle, arguments and
 * view.
 */
package android.support.v4.b;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shrunk name: the framework's Fragment does
 * the work, and its lifecycle calls run through the shrunk methods that subclasses override.
 */
public class m extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        p();
    }

    public void p() {
        super.onDestroy();
    }

    public final n h() {
        return (n) getActivity();
    }

    public final Bundle g() {
        return getArguments();
    }

    public final void g(Bundle arguments) {
        setArguments(arguments);
    }

    public final View m() {
        return getView();
    }

    public final void d(boolean retain) {
        setRetainInstance(retain);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }
}
