/*
 * Keeps a list of fragments for one container and queues all add, show and hide operations into a
 * single lazily begun FragmentTransaction that stays open until commitTransaction.
 * addOrReuseFragment finds a fragment by tag or creates one, records it, and leaves it queued as
 * hidden; its index in entries is the position later passed to hideFragmentAt and stop. Those two
 * methods make sure the entry is added, queue one more operation and commit, after which the next
 * call starts a new transaction.
 */
package com.my.studenthdpad.content.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {
    
    /**
     * One record per added fragment; attached means an add or attach for it has already been
     * queued, so it is not added twice.
     */
    class FragmentHolder {
        Fragment fragment;
        String tag;
        boolean attached;
    }
    
    private final FragmentManager fragmentManager;
    /**
     * Shared open transaction; null means nothing is queued, and commitTransaction sets it back to
     * null.
     */
    private FragmentTransaction transaction = null;
    private int containerId = 0;
    /**
     * Set once any lookup finds an existing fragment; nothing shown clears it.
     */
    private boolean fragmentReused = false;
    private boolean deferredAdd;
    /**
     * Index order is the position order used by every position-based method.
     */
    List<FragmentHolder> entries;
    
    /**
     * A containerId of 0 makes later adds go in without a container view.
     */
    FragmentSwitcher(FragmentManager fm, int id) {
        this.fragmentManager = fm;
        this.containerId = id;
        entries = new ArrayList<>();
    }

    /**
     * Always appends a new entry, even for a fragment already listed, so each call uses up a new
     * position equal to the previous size.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T addOrReuseFragment(Class<T> fragmentClass, String name) {
        final int position = entries.size();
        final FragmentHolder entry = new FragmentHolder();

        // The FragmentManager's lookup by tag lets a fragment that already exists, for example
        // after recreation, be reused instead of duplicated.
        Fragment fragment = findFragmentByTag(name);

        if (fragment == null) {
            fragment = FragmentFactory.create(fragmentClass);
            entry.fragment = fragment;
            entry.tag = name;

            // Defer adding this fragment to the transaction if deferredAdd is true.
            entries.add(entry);

            if (!deferredAdd) {
                attachFragmentAt(position);
            }

        } else {
            // A reused fragment is already in the manager, so it is marked attached and only
            // attached again if it was detached.
            fragmentReused = true;

            entry.fragment = fragment;
            entries.add(entry);

            entry.attached = true;

            ensureTransaction();

            if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            // Both the new and the reused path end by queuing hide, so a returned fragment starts
            // out hidden.
            detachFragment(fragment);
        }
        return (T) fragment;
    }
    
    /**
     * The tag is the class's canonical name, so each class has at most one instance per
     * FragmentManager.
     */
    public <T extends Fragment> T getOrAddFragment(Class<T> fragmentClass) {
        return addOrReuseFragment(fragmentClass, getFragmentTag(fragmentClass));
    }

    boolean isFragmentReused() {
        return fragmentReused;
    }

    /**
     * Adding is idempotent per entry: once attached it returns early, so hide and stop can call it
     * every time.
     */
    private void attachFragmentAt(int position) {
        final FragmentHolder entry = entries.get(position);
        
        if (entry.attached) {
            return;
        }

        ensureTransaction();
        
        final Fragment fragment = entry.fragment;
        final String name = entry.tag;

        if (containerId != 0) {
            transaction.add(containerId, fragment, name);
        } else {
            transaction.add(fragment, name);
        }
        
        entry.attached = true;

        // Newly added fragments are queued as hidden straight after the add.
        detachFragment(fragment);
    }

    public void hideFragmentAt(int position) {
        hideAndCommitAt(position);
    }

    /**
     * Negative positions are ignored; a position at or past the list size makes entries.get throw.
     */
    private void hideAndCommitAt(int position) {
        if (position < 0) {
            return;
        }
        final FragmentHolder entry = entries.get(position);

        attachFragmentAt(position);
        // hideFragment queues show() for the fragment.
        hideFragment(entry.fragment);

        commitTransaction();
    }

    public void stop(int position) {
        detachAndCommitAt(position);
    }

    /**
     * Same checks as hideAndCommitAt, but ends by queuing hide() through detachFragment.
     */
    private void detachAndCommitAt(int position) {
        if (position < 0) {
            return;
        }
        final FragmentHolder entry = entries.get(position);

        attachFragmentAt(position);
        detachFragment(entry.fragment);

        commitTransaction();
    }

    /**
     * Despite its name, this queues show() on the shared transaction.
     */
    void hideFragment(Fragment fragment) {
        ensureTransaction();
        transaction.show(fragment);
    }

    /**
     * Despite its name, this queues hide(), not a detach.
     */
    void detachFragment(Fragment fragment) {
        ensureTransaction();
        transaction.hide(fragment);
    }

    private void ensureTransaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
    }

    /**
     * Does nothing when no transaction was begun.
     */
    void commitTransaction() {
        if (transaction != null) {
            // Committing while allowing state loss does not throw if the host state was already
            // saved.
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Runs the commit synchronously, so the fragments are in place when hide or stop
            // returns.
            fragmentManager.executePendingTransactions();
        }
    }
    
    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }
    
    private String getFragmentTag(Class<?> fragmentClass) {
        return fragmentClass.getCanonicalName();
    }
    
}
