/*
 * Creates the wrapper's storage directory if it is missing. It returns 1 if mkdirs created it, and
 * 0 if it already existed or could not be created.
 */
package galdalin.sdk.integrations;

import java.io.File;
import java.util.concurrent.Callable;

public class CreateDirCallable implements Callable<Integer> {
    public final SilentLivenessWrapper wrapper;

    public CreateDirCallable(SilentLivenessWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Integer call() throws Exception {
        int result = 0;
        final File checkDir = new File(wrapper.getStoragePath());

        if (!checkDir.exists()) {
            result = checkDir.mkdirs() ? 1 : 0;
        }

        return result;
    }

}
