package com.youku.onearchdev.c;

/** The mock answer last handed to the debugging kit, replayed for the api that is mocked. */
public class MockDataStore {
    private static volatile String sMockData;

    public static void saveMockData(String data) {
        sMockData = data;
    }

    public static String getMockData() {
        return sMockData;
    }
}
