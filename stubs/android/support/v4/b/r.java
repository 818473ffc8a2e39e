package android.support.v4.b;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentManager under its shrunk name, handing on to the
 * framework's FragmentManager.
 */
public class r {

    private final FragmentManager manager;

    r(FragmentManager manager) {
        this.manager = manager;
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    public m a(int id) {
        return (m) manager.findFragmentById(id);
    }

    public boolean b() {
        return manager.popBackStackImmediate();
    }

    public int d() {
        return manager.getBackStackEntryCount();
    }

    public static class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerId, m fragment, String tag) {
            transaction.add(containerId, fragment, tag);
            return this;
        }

        public Transaction a(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        public int a() {
            return transaction.commit();
        }
    }
}
