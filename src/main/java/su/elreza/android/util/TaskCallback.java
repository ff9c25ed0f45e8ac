/*
 * A two-way interface; TaskRunner calls exactly one of its methods per run.
 */
package su.elreza.android.util;

/**
 * Work that TaskRunner starts only when there is a connection; onError when there is none.
 */
public interface TaskCallback {

    void execute();

    void onError();
}
