/*
 * Checks the sensitive-word library: SensitiveUpdateService fetches words from the stub API into a
 * file in the app's files directory, and the shared SensitivewordFilter matches whole listed words
 * anywhere in a text. The first test runs the service twice and expects the file to grow by the
 * new word only; the second writes the file itself and reloads the filter with initWords.
 */
package com.eldanex.commerce.service;

import android.app.Application;
import android.content.Intent;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.utils.SensitivewordFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SensitiveWordsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File lib = new File(app.getFilesDir(), SensitiveUpdateService.FILE_NAME);

    /** Starts the update service as its alarm does, and lets it finish. */
    private void update() throws InterruptedException {
        app.startService(new Intent(app, SensitiveUpdateService.class));
        // The one-second settle lets the service's fetch and file write finish.
        settle(1000);
    }

    @Test
    public void theLibraryIsFetchedWholeFirstAndThenOnlyItsNewWords() throws Exception {
        api.store().addBadWord("坏词");
        update();
        SensitivewordFilter filter = SensitivewordFilter.getInstance();
        assertTrue(filter.isContainSensitiveWord("这是坏词啊"));
        assertFalse(filter.isContainSensitiveWord("一个新词"));

        api.store().addBadWord("新词");
        update();

        assertTrue(filter.isContainSensitiveWord("一个新词"));
        // Each word ends with a newline, in fetched order, and the first word is not written
        // again.
        assertEquals("坏词\n新词\n", new String(Files.readAllBytes(lib.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aWordMatchesAnywhereInTheTextButNeverInPart() throws Exception {
        // The blank line between words is accepted without becoming a word.
        Files.write(lib.toPath(), "坏词\n\n敏感话题\n".getBytes(StandardCharsets.UTF_8));
        SensitivewordFilter filter = SensitivewordFilter.getInstance();
        filter.initWords();

        assertTrue(filter.isContainSensitiveWord("坏词"));
        assertTrue(filter.isContainSensitiveWord("别聊敏感话题"));
        // A prefix of a word, or a word split by a space, does not match.
        assertFalse(filter.isContainSensitiveWord("敏感"));
        assertFalse(filter.isContainSensitiveWord("坏 词"));
        assertFalse(filter.isContainSensitiveWord("今天天气好"));
    }
}
