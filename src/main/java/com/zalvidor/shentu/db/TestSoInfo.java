package com.zalvidor.shentu.db;

/**
 * The game engine for test servers (a server whose client number is not "0"): the engine file's
 * &lt;testso .../&gt; entry, installed under &lt;files&gt;/so_test.
 */
public class TestSoInfo extends SoInfo {
    private static TestSoInfo instance;

    private TestSoInfo() {
        super("testso", "so_test");
    }

    public static synchronized TestSoInfo getInstance() {
        if (instance == null) {
            instance = new TestSoInfo();
        }
        return instance;
    }
}
