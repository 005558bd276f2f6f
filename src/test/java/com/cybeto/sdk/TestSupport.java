package com.cybeto.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.cybeto.backend.BackendServer;
import com.cybeto.sdk.common.task.TaskFeedback;
import com.cybeto.sdk.publisher.DefaultPublisher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app's manifest settings and waiting for background work.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Puts a setting into the app's manifest meta-data (an Integer, a Boolean or a String). */
    public static void putMetaData(String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        Bundle metaData = info.applicationInfo.metaData;
        if (value instanceof Integer) {
            metaData.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            metaData.putBoolean(key, (Boolean) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }

    /** Runs the main looper until the condition holds: background threads post their results to it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the SDK at the backend stand-in, starts the publisher and waits for its outcome. */
    public static RecordingFeedback<Boolean> startPublisher(BackendServer backend) {
        putMetaData("com.cybeto.sdk.API_URL", backend.getUrl());
        DefaultPublisher.getInstance().init(RuntimeEnvironment.getApplication(), "test-api-key", null);
        final RecordingFeedback<Boolean> feedback = new RecordingFeedback<Boolean>();
        DefaultPublisher.getInstance().start(feedback);
        await(() -> !feedback.outcomes.isEmpty());
        return feedback;
    }

    /** Keeps what a task finished with (its result) or failed with (its exception). */
    public static class RecordingFeedback<T> implements TaskFeedback<T> {
        public final List<Object> outcomes = new ArrayList<Object>();

        public void onStart() {
        }

        public void onCancel() {
        }

        public void onResults(T result) {
        }

        public void onFinish(T result) {
            outcomes.add(result);
        }

        public void onError(Exception e) {
            outcomes.add(e);
        }
    }
}
