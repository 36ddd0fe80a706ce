/*
 * A FastOleFileSystem whose cache build replaces the usual one: it clears the root cache location,
 * writes the cache in a single pass from the backing file, and then reports the build as complete.
 */
package com.tf.thinkdroid.common.ole;

import com.tf.fastole.FastOleFileSystem;
import com.tf.fastole.LinearCacheStreamBuilder;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.IOException;

/*
 * Builds the whole cache as a single linear stream from the source file,
 * replacing any cache left from an earlier run.
 */
class OptimizeMemoryOleFileSystem extends FastOleFileSystem {

    public OptimizeMemoryOleFileSystem(FileRoBinary binary, DocumentSession session) throws IOException {
        super(binary, session);
    }

    @Override
    protected void buildCache() {
        String cacheFilePath = getCacheFilePath("/");
        File f = new File(cacheFilePath);
        // Whatever sits at the root cache path is removed recursively first, so the builder always
        // writes to a fresh location.
        if(f.exists()) {
            IoUtil.rmdirs(f);
        }

        try {
            new LinearCacheStreamBuilder(binary.getFile()).createLinearCacheStream(cacheFilePath);
        } catch (IOException e) {
            // buildCache declares no checked exceptions, so I/O failures are rethrown unchecked,
            // and markCompleted is then never reached.
            throw new RuntimeException(e);
        }
        // Completion is reported with the full source size, because the single pass has just
        // processed the whole file.
        markCompleted(binary.getSize());
    }
}
