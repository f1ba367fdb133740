package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void resourcesBuiltByAaptAreFoundByName() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ResourcesUtil.init(context);
        assertEquals("捕鱼", context.getString(ResourcesUtil.getString("app_name")));
    }
}
