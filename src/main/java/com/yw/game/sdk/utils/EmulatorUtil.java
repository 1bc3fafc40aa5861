/*
 * Decides whether the app runs on an emulator by running fourteen independent checks in a fixed
 * order: marker files and system properties, CPU and kernel strings from /proc, battery extras,
 * GPS, CPU frequency, Build fields, the network operator name, Bluetooth, tty drivers, device
 * pipes, light and proximity sensors, and the ro.hardware property. isEmulator counts how many
 * checks match and returns true as soon as the count is above zero. It also records each check's
 * result as "1|" or "0|" in the static emulatorStr, which getEmulatorStr exposes afterwards.
 * System properties are read through reflection, and /proc and /sys data come from shell commands
 * or direct file reads.
 */
package com.yw.game.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 检测当前运行环境是否是模拟器,各项检测结果以 1/0 记录
 *
 * 匹配返回True，不匹配上返回False
 */
public class EmulatorUtil {
    /**
     * Holds the results of the latest isEmulator call, one entry per check in call order; it stays
     * "" until the first call and is replaced as a whole by each later call.
     */
    private static String emulatorStr = "";
    /**
     * Each entry is one digit followed by "|", so a full run of fourteen checks yields a
     * 28-character string such as "0|0|0|1|0|...".
     */
    private static void emulatorTempStrAppendTrue(StringBuffer buffer) {
        buffer.append("1");
        buffer.append("|");
    }
    private static void emulatorTempStrAppendFalse(StringBuffer buffer) {
        buffer.append("0");
        buffer.append("|");
    }
    /**
     * The position of each entry in emulatorStr identifies its check, so reordering or inserting
     * checks changes what every later position means to whoever reads the string. One matching
     * check is enough: for example, if only the battery temperature is missing, flag ends at 1,
     * the method returns true and the string starts "0|0|0|1|0|".
     */
    public static boolean isEmulator(Context cxt) {
        StringBuffer sb = new StringBuffer();
        int  flag = 0;
        try {
            // Only whether the count is non-zero matters here; one marker file and several markers
            // record the same "1".
            int fileNum = checkAntiFiles();
            if (fileNum > 0) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            String cpuInfo = getCpuInfo();
            // getCpuInfo returns only the value of the last matching line, and these are plain
            // substring tests, so any value containing "AMD" also counts.
            if (cpuInfo.contains("Genuine Intel(R)") || cpuInfo.contains("Intel(R) Core(TM)")
                    || cpuInfo.contains("Intel(R) Pentium(R)") || cpuInfo.contains("Intel(R) Xeon(R)")
                    || cpuInfo.contains("AMD")) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            String kernelVersion = getKernelVersion();
            // The branches are swapped compared with the other checks: "0" is appended when none
            // of the three markers appears, and "1" when any does.
            if ((!kernelVersion.contains("qemu+") && !kernelVersion.contains("tencent") && !kernelVersion.contains("virtualbox"))) {
                emulatorTempStrAppendFalse(sb);
            } else {
                flag++;
                emulatorTempStrAppendTrue(sb);
            }
            // A null Context, a missing sticky battery intent, or a temperature of 0 or below all
            // produce null, so each of these counts as a match.
            if (TextUtils.isEmpty(getBatteryTemp(cxt))) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (TextUtils.isEmpty(getBatteryVolt(cxt))) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            // Since hasGPSDevice returns false for a null Context, a null Context counts as a
            // match here, unlike in checkTelephony.
            if (!hasGPSDevice(cxt)) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            // When no frequency can be read, getCpuMaxFrequency returns 0; 0 / 1000 = 0 falls
            // through to "%dM" and gives "0M". Any maximum below 1000 kHz does the same, because
            // the division truncates, e.g. 999 → 0.
            if ("0M".equals(convertCPUSize(getCpuMaxFrequency()))) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (checkBuildInfo()) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (checkTelephony(cxt)) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            // Both a missing Bluetooth adapter and an adapter with an empty name count as a match.
            if (!checkBlueTooth()) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (checkQEmuDriverFile()) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (checkQEmuAndGentmotionPipes()) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (!checkLightAndProximitySensor(cxt)) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
            if (!checkFeaturesByHardware()) {
                flag++;
                emulatorTempStrAppendTrue(sb);
            } else {
                emulatorTempStrAppendFalse(sb);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        emulatorStr = sb.toString();
        return flag > 0;
    }

    /**
     * Returns false, the emulator-like answer, when ro.hardware equals one of the listed names,
     * ignoring case. A property that cannot be read gives null and is treated as real hardware.
     */
    private static boolean checkFeaturesByHardware() {
        String hardware = getPropertyForAndroid("ro.hardware");
        if(hardware == null) {
            return true;
        }
        switch (hardware.toLowerCase()) {
            case "vbox86":
            case "android_x86":
            case "intel":
            case "cancro":
            case "nox":
            case "vbox":
            case "ttvm":
                return false;
            default:
                return true;
        }
    }

    /**
     * Calls SystemProperties.get(String) through reflection, because that class is not part of the
     * public SDK. Any failure, such as a missing class or method or a failed invoke, yields null,
     * so callers must handle both null and an empty value.
     */
    private static String getPropertyForAndroid(String key){
		String value = null;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", String.class);
			Object result = method.invoke(null, key);
			if(result != null){
				value = (String)result;
			}
		} catch (Exception e) {
			//ignored
		}
		return value;
	}

    /**
     * The result is true if any single pattern matches. The "test-keys" test also fires on builds
     * signed with test keys, not only on emulator images.
     */
    private static boolean checkBuildInfo() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Adds 1 for each marker file that exists and each listed property that has a non-empty value.
     * There are ten files, sixteen properties and one value test, so the result ranges from 0 to
     * 27.
     */
    private static int checkAntiFiles() {
        int fileNum = 0;
        if (fileExists("/system/bin/qemu_props")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/androVM-prop")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/microvirt-prop")) {
            fileNum ++;
        }
        if (fileExists("/system/lib/libdroid4x.so")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/windroyed")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/microvirtd")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/nox-prop")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/ttVM-prop")) {
            fileNum ++;
        }
        if (fileExists("/system/bin/droid4x-prop")) {
            fileNum ++;
        }
        if (fileExists("/data/.bluestacks.prop")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.vbox86-setup")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.droid4x")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.qemud")) {
            fileNum ++;
        }
        if (propertiesExists("qemu.hw.mainkeys")) {
            fileNum ++;
        }
        if (propertiesExists("qemu.sf.fake_camera")) {
            fileNum ++;
        }
        if (propertiesExists("qemu.sf.lcd_density")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.qemu-props")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.su_kpbs_daemon")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.noxd")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.ttVM_x86-setup")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.xxkmsg")) {
            fileNum ++;
        }
        if (propertiesExists("init.svc.microvirtd")) {
            fileNum ++;
        }
        if (propertiesExists("ro.kernel.android.qemud")) {
            fileNum ++;
        }
        if (propertiesExists("androVM.vbox_dpi")) {
            fileNum ++;
        }
        if (propertiesExists("androVM.vbox_graph_mode")) {
            fileNum ++;
        }
        if (propertiesExists("ro.kernel.qemu")) {
            fileNum ++;
        }
        // ro.kernel.qemu is counted twice when its value is "1": once above because it is
        // non-empty, and once more here.
        String qemu = getPropertyForAndroid("ro.kernel.qemu");
        if (qemu != null && qemu.equals("1")) {
            fileNum ++;
        }
        return fileNum;
    }

    private static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * A property counts as present only when its value is non-null and non-empty, so a reflection
     * failure reads as absent.
     */
    private static boolean propertiesExists(String key) {
        String value = getPropertyForAndroid(key);
        return !TextUtils.isEmpty(value);
    }

    public static String getEmulatorStr() {
        return emulatorStr;
    }

    /**
     * Runs cat on /proc/cpuinfo in a child process and looks for lines containing "hardware" or
     * "model name", ignoring case. The text after the colon is kept only when the line splits into
     * exactly two parts, and later matches overwrite earlier ones. On any failure the method
     * returns whatever it has collected so far, at worst "".
     */
    private static String getCpuInfo() {
        String cpuInfo = "";
        String line = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);

            while ((line = input.readLine()) != null) {
                if (line.toLowerCase().contains("hardware")
                        || line.toLowerCase().contains("model name")) {
                    String[] arr = line.split(":");
                    if (arr.length == 2) {
                        cpuInfo = arr[1];
                    }
                }
            }
            input.close();
        } catch (Exception e) {
        } finally {
            if (process != null) {
                // Destroys the child process on both the success path and the exception path.
                process.destroy();
            }
        }
        return cpuInfo.trim();
    }

    /**
     * Joins all lines of /proc/version without separators and trims the result. A failure returns
     * what was read so far, possibly "", and the kernel check then records "0".
     */
    private static String getKernelVersion() {
        StringBuilder kernelVersion = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(ir);
            String line;
            while ((line = reader.readLine()) != null) {
                kernelVersion.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return kernelVersion.toString().trim();
    }

    /**
     * Scans entries named "cpu" followed by exactly one digit and, for each core, takes the
     * largest of the cpufreq max, min and current values, which are in kHz. It returns the highest
     * value across all cores. It returns 0 if the directory is missing, no entries match, or every
     * core fails or reports 0.
     */
    private static int getCpuMaxFrequency() {
        File file = new File("/sys/devices/system/cpu");
        if (!file.exists()) {
            return 0;
        }
        // Filter to only list the devices we care about
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Return true if it is CPUx where x is the core number
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        if (files == null || files.length == 0) {
            return 0;
        }
        List<Integer> freqsList = new ArrayList<>();
        for (File cpu : files) {
            String path = cpu.getAbsolutePath();
            try {
                // readFile returns "0" for a missing file, which parses to 0. Non-numeric content
                // makes parseInt throw, and that core is then logged and skipped.
                int maxFreq = Integer.parseInt(readFile(path + "/cpufreq/cpuinfo_max_freq"));
                int minFreq = Integer.parseInt(readFile(path + "/cpufreq/cpuinfo_min_freq"));
                int curFreq = Integer.parseInt(readFile(path + "/cpufreq/scaling_cur_freq"));
                int freq = Math.max(Math.max(maxFreq, minFreq), curFreq);
                if (freq > 0) {
                    freqsList.add(freq);
                }
            } catch (Throwable ex) {
                Log.e("QDReader", Log.getStackTraceString(ex));
            }
        }
        if (freqsList.isEmpty()) {
            return 0;
        }
        // After an ascending sort the last element is the maximum.
        Collections.sort(freqsList);
        int index = freqsList.size();
        return freqsList.get(index - 1);
    }

    /**
     * Converts kHz to a label. The value is first divided by 1000 into whole MHz, and values
     * strictly within 40 of 400, 500 and so on up to 1000 snap to a round label. Otherwise values
     * below 1000 give exact MHz and larger values give GHz with one decimal. Examples: 785000 →
     * 785 → "800M"; 1804800 → 1804 → "1.8G"; 0 → "0M".
     */
    private static String convertCPUSize(int frequency) {
        int freq = frequency / 1000;
        if (freq > (400 - 40) && freq < (400 + 40)) {
            return "400M";
        }
        if (freq > (500 - 40) && freq < (500 + 40)) {
            return "500M";
        }
        if (freq > (600 - 40) && freq < (600 + 40)) {
            return "600M";
        }
        if (freq > (700 - 40) && freq < (700 + 40)) {
            return "700M";
        }
        if (freq > (800 - 40) && freq < (800 + 40)) {
            return "800M";
        }
        if (freq > (900 - 40) && freq < (900 + 40)) {
            return "900M";
        }
        if (freq > (1000 - 40) && freq < (1000 + 40)) {
            return "1G";
        }
        // Values in the gaps between the snapping bands, such as 850 or exactly 440, come out as
        // their exact MHz, e.g. "850M".
        if (freq < 1000) {
            return String.format("%dM", freq);
        }
        return String.format("%.1fG", freq / 1000.f);
    }

    /**
     * 重力检测
     * 包含重力感应返回true
     */
    private static boolean checkGravity(Context cxt) {
        SensorManager sensorManager = (SensorManager) cxt.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor: list) {
            if (sensor.getType() == Sensor.TYPE_GRAVITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calling registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED
     * intent without registering anything. The temperature extra is in tenths of a degree, so 315
     * becomes "31.5°C". A missing value (-1) or a value of 0 or below yields null.
     */
    private static String getBatteryTemp(Context cxt) {
        String temp = null;
        if (null == cxt) {
            return null;
        }
        Intent batteryStatus = cxt.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == batteryStatus) {
            return null;
        }
        int mBatteryTemp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        if (mBatteryTemp > 0) {
            temp = String.format("%.1f°C", mBatteryTemp / 10.0F);
        }
        return temp;
    }

    /**
     * Returns the raw voltage extra as a string. A missing value (-1) or a value of 0 or below
     * yields null, which isEmulator counts as a match.
     */
    private static String getBatteryVolt(Context cxt) {
        String volt = null;
        if (null == cxt) {
            return null;
        }
        Intent batteryStatus = cxt.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == batteryStatus) {
            return null;
        }
        int mBatteryVolt = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        if (mBatteryVolt > 0) {
            volt = String.valueOf(mBatteryVolt);
        }
        return volt;
    }

    /**
     * A null Context, missing LocationManager or provider list is reported as having no GPS.
     */
    private static boolean hasGPSDevice(Context context) {
        if (null == context) {
            return false;
        }
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
    /**
     * Returns true only when the network operator name equals "android", ignoring case. A null
     * Context or a missing TelephonyManager returns false.
     */
    private static boolean checkTelephony(Context cxt) {
        boolean isEmulator = false;
        if (null == cxt) {
            return isEmulator;
        }
        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operatorName = telephonyManager.getNetworkOperatorName().toLowerCase();
            if (operatorName.equals("android")) isEmulator = true;
        }
        return isEmulator;
    }

    private static boolean checkCall(Context cxt) {
        final Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        if (intent.resolveActivity(cxt.getPackageManager()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when a default adapter exists and reports a non-empty name.
     */
    private static boolean checkBlueTooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBluetoothAdapter) return false;
        return !TextUtils.isEmpty(mBluetoothAdapter.getName());
    }

    /**
     * Returns true at the first path that exists, so the order of the array only affects how many
     * lookups are made.
     */
    private static boolean checkQEmuAndGentmotionPipes() {
        String[] pipes = {"/dev/socket/qemud",
                "/dev/qemu_pipe",
                "/dev/socket/genyd",
                "/dev/socket/baseband_genyd"};
        for (String pipe : pipes) {
            File qemuSocket = new File(pipe);
            if (qemuSocket.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is a Boolean object, which isEmulator unboxes when it negates it.
     */
    private static Boolean checkLightAndProximitySensor(Context cxt) {
        Sensor lightSensor = null;
        Sensor proximitySensor = null;
        SensorManager sm = null == cxt ? null : (SensorManager) cxt.getSystemService(Context.SENSOR_SERVICE);
        if (null != sm) {
            lightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
            proximitySensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        // Having either sensor is enough to count as real hardware. A missing SensorManager
        // (or a null Context) reports neither sensor.
        if (lightSensor != null || proximitySensor != null) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 读取驱动文件 /proc/tty/drivers
     */
    private static Boolean checkQEmuDriverFile() {
        File driver_file = new File("/proc/tty/drivers");
        if (driver_file.exists() && driver_file.canRead()) {
            // readFile reads to the end of the file, as /proc files report a length of 0.
            String driver_data = readFile(driver_file.getPath());
            // The driver listing is matched by plain substring, so "goldfish" anywhere in the file
            // counts.
            String[] qemu_keys = {"goldfish"};
            for (String key : qemu_keys) {
                if (driver_data.contains(key))
                    return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole file line by line and joins the lines without newlines. It returns "0" both
     * for a missing file and for an IOException; getCpuMaxFrequency parses that as a frequency of
     * 0, and checkQEmuDriverFile finds no match in it.
     */
    private static String readFile(String filePath) {
        File file = new File(filePath);
        StringBuilder fileData = new StringBuilder();
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = br.readLine()) != null) {
                    fileData.append(line);
                }
                br.close();
                fis.close();
                return fileData.toString();
            } catch (IOException ex) {
                ex.printStackTrace();
                return "0";
            }
        } else {
            return "0";
        }
    }
}
