/*
 * Robolectric checks of small SDK helpers, each test standing alone: a billing reply whose data
 * field is itself JSON text, array edits, a device id that falls back to a UUID kept in shared
 * preferences, external storage checks, and two static log switches. The log test turns both
 * switches off and back on in a finally block, so a failed assertion cannot leave later tests
 * silent.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.ArrayUtil;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.FileUtils;
import com.norralia.gamesdk.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void billingResultReadsTheNestedDataOrKeepsDefaults() {
        // The data value is a JSON string inside the JSON, hence the double escaping; type and
        // content are expected from that inner object, code and message from the outer one.
        BillingResult result = new BillingResult("{\"code\":16,\"message\":\"ok\",\"data\":\"{\\\"type\\\":\\\"wx\\\",\\\"content\\\":\\\"c\\\"}\"}");
        assertEquals("16 ok wx c", result.getCode() + " " + result.getMessage() + " " + result.getType() + " " + result.getContent());
        // Text that is not JSON must not throw; the getters keep their defaults, 0 for the code
        // and null for the type.
        BillingResult broken = new BillingResult("not json");
        assertEquals(0, broken.getCode());
        assertNull(broken.getType());
    }

    @Test
    public void arrayInsertDeleteAndSearch() {
        String[] names = {"a", "b", "c"};
        // Inserting at 1 shifts b and c right into a four-element array; insertElement2 at 0 keeps
        // length 3, so c falls off the end.
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ArrayUtil.insertElement(names, 1, "x"));
        assertArrayEquals(new String[] {"x", "a", "b"}, ArrayUtil.insertElement2(names, 0, "x"));
        // Index 3, equal to the length, appends; names is still a, b, c here, so neither insert
        // changed it.
        assertArrayEquals(new String[] {"a", "b", "c", "x"}, ArrayUtil.insertElement(names, 3, "x"));
        assertEquals(2, ArrayUtil.searchElement(names, "c"));
        assertEquals(-1, ArrayUtil.searchElement(names, "z"));
        // The result keeps length 3 and pads with null; the next line passes names again and still
        // expects a, c, null, so names holds that content after this delete and an absent value
        // leaves it as it is.
        assertArrayEquals(new String[] {"a", "c", null}, ArrayUtil.deleteElement(names, "b"));
        assertArrayEquals(new String[] {"a", "c", null}, ArrayUtil.deleteElement(names, "z"));
    }

    @Test
    public void phoneIdWithoutThePhonePermissionIsOneKeptUuid() {
        Application app = RuntimeEnvironment.getApplication();
        // Only CALL_PHONE is granted, which isPermission is expected to reject, so getPhoneId
        // takes its fallback.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertFalse(DeviceUtils.isPermission(app));
        String id = DeviceUtils.getPhoneId(app);
        // 36 is the length of a UUID in its usual hyphenated text form.
        assertEquals(36, id.length());
        assertEquals(id, DeviceUtils.getPhoneId(app));
        assertEquals(id, app.getSharedPreferences("common", Context.MODE_PRIVATE).getString("dduuid", null));
        assertTrue(DeviceUtils.putSPstring("k", "v", app));
        assertTrue(DeviceUtils.contains(app, "k"));
        assertEquals("v", DeviceUtils.getSPstring("k", "none", app));
        assertEquals("none", DeviceUtils.getSPstring("other", "none", app));
    }

    @Test
    public void sdCardOnlyWhenMountedAndFilesByExistence() throws Exception {
        // A read-only mount does not count as an SD card, and then the path is null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(FileUtils.checkSDCard());
        assertNull(FileUtils.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(FileUtils.checkSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), FileUtils.getSDCardPath());
        File file = File.createTempFile("sdk", ".txt");
        assertTrue(FileUtils.isFileExist(file.getPath()));
        assertTrue(file.delete());
        assertFalse(FileUtils.isFileExist(file.getPath()));
    }

    @Test
    public void logsAreGatedByTheirFlags() {
        ShadowLog.clear();
        // Logger output is expected under the qianyou_sdk tag with the caller's tag bracketed in
        // the message; the array's elements come out one per line, and a null extra argument adds
        // nothing.
        Logger.d("Pay", new int[] {1, 2});
        Logger.d("Pay", "plain", null);
        // The expected string shows level 5 written at Android priority 6 (error) and level 9 at
        // priority 5 (warn); priority 3 is debug.
        Print.log(5, "tag", "shown");
        Print.log(9, "tag", "as warn");
        Logger.DEBUG = false;
        Print.setIsAcceptPrint(false);
        try {
            Logger.d("Pay", "hidden");
            Print.log(3, "tag", "hidden");
        } finally {
            Logger.DEBUG = true;
            Print.setIsAcceptPrint(true);
        }
        StringBuilder seen = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Other code logs too, so only the two tags are kept; neither hidden line may appear.
            if (item.tag.equals("qianyou_sdk") || item.tag.equals("tag")) seen.append(item.type).append(':').append(item.msg).append('|');
        }
        assertEquals("3:[ Pay ]  1\n2|3:[ Pay ]  plain|6:shown|5:as warn|", seen.toString());
    }
}
