package cn.jpush.android.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.PushSettings;
import cn.jpush.android.helpers.ReportHelper;

public final class ReportThread extends Thread {

    private static final String[] strings;
    private Context context;
    private String alias;
    private String tags;
    private String phone;
    private static ExecutorService executor;
    private static Object lock;
    private int uploadAttempts = 0;
    private static CookieManager cookieManager;
    private static AtomicInteger running;
    private String serverAddress;

    // Decodes the XOR-obfuscated string table
    static {
        final String[] rawData = new String[98];
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 108;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            String decoded = new String(chars).intern();
            switch (state) {
                default:
                    rawData[0] = decoded;
                    state = 0;
                    encoded = "";
                    continue;
                case 0:
                    rawData[1] = decoded;
                    state = 1;
                    encoded = "";
                    continue;
                case 1:
                    rawData[2] = decoded;
                    state = 2;
                    encoded = "";
                    continue;
                case 2:
                    rawData[3] = decoded;
                    state = 3;
                    encoded = "";
                    continue;
                case 3:
                    rawData[4] = decoded;
                    state = 4;
                    encoded = "";
                    continue;
                case 4:
                    rawData[5] = decoded;
                    state = 5;
                    encoded = "";
                    continue;
                case 5:
                    rawData[6] = decoded;
                    state = 6;
                    encoded = "";
                    continue;
                case 6:
                    rawData[7] = decoded;
                    state = 7;
                    encoded = "";
                    continue;
                case 7:
                    rawData[8] = decoded;
                    state = 8;
                    encoded = "";
                    continue;
                case 8:
                    rawData[9] = decoded;
                    state = 9;
                    encoded = "";
                    continue;
                case 9:
                    rawData[10] = decoded;
                    state = 10;
                    encoded = "";
                    continue;
                case 10:
                    rawData[11] = decoded;
                    state = 11;
                    encoded = "";
                    continue;
                case 11:
                    rawData[12] = decoded;
                    state = 12;
                    encoded = "";
                    continue;
                case 12:
                    rawData[13] = decoded;
                    state = 13;
                    encoded = "";
                    continue;
                case 13:
                    rawData[14] = decoded;
                    state = 14;
                    encoded = "";
                    continue;
                case 14:
                    rawData[15] = decoded;
                    state = 15;
                    encoded = "";
                    continue;
                case 15:
                    rawData[16] = decoded;
                    state = 16;
                    encoded = "";
                    continue;
                case 16:
                    rawData[17] = decoded;
                    state = 17;
                    encoded = "";
                    continue;
                case 17:
                    rawData[18] = decoded;
                    state = 18;
                    encoded = "";
                    continue;
                case 18:
                    rawData[19] = decoded;
                    state = 19;
                    encoded = "";
                    continue;
                case 19:
                    rawData[20] = decoded;
                    state = 20;
                    encoded = "";
                    continue;
                case 20:
                    rawData[21] = decoded;
                    state = 21;
                    encoded = "";
                    continue;
                case 21:
                    rawData[22] = decoded;
                    state = 22;
                    encoded = "";
                    continue;
                case 22:
                    rawData[23] = decoded;
                    state = 23;
                    encoded = "";
                    continue;
                case 23:
                    rawData[24] = decoded;
                    state = 24;
                    encoded = "";
                    continue;
                case 24:
                    rawData[25] = decoded;
                    state = 25;
                    encoded = "";
                    continue;
                case 25:
                    rawData[26] = decoded;
                    state = 26;
                    encoded = "";
                    continue;
                case 26:
                    rawData[27] = decoded;
                    state = 27;
                    encoded = "";
                    continue;
                case 27:
                    rawData[28] = decoded;
                    state = 28;
                    encoded = "";
                    continue;
                case 28:
                    rawData[29] = decoded;
                    state = 29;
                    encoded = "";
                    continue;
                case 29:
                    rawData[30] = decoded;
                    state = 30;
                    encoded = "";
                    continue;
                case 30:
                    rawData[31] = decoded;
                    state = 31;
                    encoded = "";
                    continue;
                case 31:
                    rawData[32] = decoded;
                    state = 32;
                    encoded = "";
                    continue;
                case 32:
                    rawData[33] = decoded;
                    state = 33;
                    encoded = "";
                    continue;
                case 33:
                    rawData[34] = decoded;
                    state = 34;
                    encoded = "";
                    continue;
                case 34:
                    rawData[35] = decoded;
                    state = 35;
                    encoded = "";
                    continue;
                case 35:
                    rawData[36] = decoded;
                    state = 36;
                    encoded = "";
                    continue;
                case 36:
                    rawData[37] = decoded;
                    state = 37;
                    encoded = "";
                    continue;
                case 37:
                    rawData[38] = decoded;
                    state = 38;
                    encoded = "";
                    continue;
                case 38:
                    rawData[39] = decoded;
                    state = 39;
                    encoded = "";
                    continue;
                case 39:
                    rawData[40] = decoded;
                    state = 40;
                    encoded = "";
                    continue;
                case 40:
                    rawData[41] = decoded;
                    state = 41;
                    encoded = "";
                    continue;
                case 41:
                    rawData[42] = decoded;
                    state = 42;
                    encoded = "";
                    continue;
                case 42:
                    rawData[43] = decoded;
                    state = 43;
                    encoded = "";
                    continue;
                case 43:
                    rawData[44] = decoded;
                    state = 44;
                    encoded = "";
                    continue;
                case 44:
                    rawData[45] = decoded;
                    state = 45;
                    encoded = "";
                    continue;
                case 45:
                    rawData[46] = decoded;
                    state = 46;
                    encoded = "";
                    continue;
                case 46:
                    rawData[47] = decoded;
                    state = 47;
                    encoded = "";
                    continue;
                case 47:
                    rawData[48] = decoded;
                    state = 48;
                    encoded = "";
                    continue;
                case 48:
                    rawData[49] = decoded;
                    state = 49;
                    encoded = "";
                    continue;
                case 49:
                    rawData[50] = decoded;
                    state = 50;
                    encoded = "";
                    continue;
                case 50:
                    rawData[51] = decoded;
                    state = 51;
                    encoded = "";
                    continue;
                case 51:
                    rawData[52] = decoded;
                    state = 52;
                    encoded = "";
                    continue;
                case 52:
                    rawData[53] = decoded;
                    state = 53;
                    encoded = "";
                    continue;
                case 53:
                    rawData[54] = decoded;
                    state = 54;
                    encoded = "";
                    continue;
                case 54:
                    rawData[55] = decoded;
                    state = 55;
                    encoded = "";
                    continue;
                case 55:
                    rawData[56] = decoded;
                    state = 56;
                    encoded = "";
                    continue;
                case 56:
                    rawData[57] = decoded;
                    state = 57;
                    encoded = "";
                    continue;
                case 57:
                    rawData[58] = decoded;
                    state = 58;
                    encoded = "";
                    continue;
                case 58:
                    rawData[59] = decoded;
                    state = 59;
                    encoded = "";
                    continue;
                case 59:
                    rawData[60] = decoded;
                    state = 60;
                    encoded = "";
                    continue;
                case 60:
                    rawData[61] = decoded;
                    state = 61;
                    encoded = "";
                    continue;
                case 61:
                    rawData[62] = decoded;
                    state = 62;
                    encoded = "";
                    continue;
                case 62:
                    rawData[63] = decoded;
                    state = 63;
                    encoded = "";
                    continue;
                case 63:
                    rawData[64] = decoded;
                    state = 64;
                    encoded = "";
                    continue;
                case 64:
                    rawData[65] = decoded;
                    state = 65;
                    encoded = "";
                    continue;
                case 65:
                    rawData[66] = decoded;
                    state = 66;
                    encoded = "";
                    continue;
                case 66:
                    rawData[67] = decoded;
                    state = 67;
                    encoded = "";
                    continue;
                case 67:
                    rawData[68] = decoded;
                    state = 68;
                    encoded = "";
                    continue;
                case 68:
                    rawData[69] = decoded;
                    state = 69;
                    encoded = "";
                    continue;
                case 69:
                    rawData[70] = decoded;
                    state = 70;
                    encoded = "";
                    continue;
                case 70:
                    rawData[71] = decoded;
                    state = 71;
                    encoded = "";
                    continue;
                case 71:
                    rawData[72] = decoded;
                    state = 72;
                    encoded = "";
                    continue;
                case 72:
                    rawData[73] = decoded;
                    state = 73;
                    encoded = "";
                    continue;
                case 73:
                    rawData[74] = decoded;
                    state = 74;
                    encoded = "";
                    continue;
                case 74:
                    rawData[75] = decoded;
                    state = 75;
                    encoded = "";
                    continue;
                case 75:
                    rawData[76] = decoded;
                    state = 76;
                    encoded = "";
                    continue;
                case 76:
                    rawData[77] = decoded;
                    state = 77;
                    encoded = "";
                    continue;
                case 77:
                    rawData[78] = decoded;
                    state = 78;
                    encoded = "";
                    continue;
                case 78:
                    rawData[79] = decoded;
                    state = 79;
                    encoded = "";
                    continue;
                case 79:
                    rawData[80] = decoded;
                    state = 80;
                    encoded = "";
                    continue;
                case 80:
                    rawData[81] = decoded;
                    state = 81;
                    encoded = "";
                    continue;
                case 81:
                    rawData[82] = decoded;
                    state = 82;
                    encoded = "";
                    continue;
                case 82:
                    rawData[83] = decoded;
                    state = 83;
                    encoded = "";
                    continue;
                case 83:
                    rawData[84] = decoded;
                    state = 84;
                    encoded = "";
                    continue;
                case 84:
                    rawData[85] = decoded;
                    state = 85;
                    encoded = "";
                    continue;
                case 85:
                    rawData[86] = decoded;
                    state = 86;
                    encoded = "";
                    continue;
                case 86:
                    rawData[87] = decoded;
                    state = 87;
                    encoded = "";
                    continue;
                case 87:
                    rawData[88] = decoded;
                    state = 88;
                    encoded = "";
                    continue;
                case 88:
                    rawData[89] = decoded;
                    state = 89;
                    encoded = "";
                    continue;
                case 89:
                    rawData[90] = decoded;
                    state = 90;
                    encoded = "";
                    continue;
                case 90:
                    rawData[91] = decoded;
                    state = 91;
                    encoded = "";
                    continue;
                case 91:
                    rawData[92] = decoded;
                    state = 92;
                    encoded = "";
                    continue;
                case 92:
                    rawData[93] = decoded;
                    state = 93;
                    encoded = "";
                    continue;
                case 93:
                    rawData[94] = decoded;
                    state = 94;
                    encoded = "";
                    continue;
                case 94:
                    rawData[95] = decoded;
                    state = 95;
                    encoded = "";
                    continue;
                case 95:
                    rawData[96] = decoded;
                    state = 96;
                    encoded = "";
                    continue;
                case 96:
                    rawData[97] = decoded;
                    break decode;
            }
        }
        strings = rawData;
        executor = Executors.newSingleThreadExecutor();
        lock = new Object();
        running = new AtomicInteger();
    }

    private ReportThread() {
    }

    private ReportThread(Context context) {
        String alias = ReportUtils.getAlias(context, this.alias);
        String tags = ReportUtils.getTags(context, this.tags);
        String phone = ReportUtils.getPhone(context, this.phone);
        (cookieManager = new CookieManager()).setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        this.context = context;
        this.alias = alias;
        this.tags = tags;
        this.phone = phone;
    }

    public static int groupOf(String value) {
        int type = -1;
        if (!StringUtils.isBlank(value)) {
            if (value.equalsIgnoreCase(strings[83])) {
                type = 2;
            } else if (value.equalsIgnoreCase(strings[84])) {
                type = 0;
            } else if (value.equalsIgnoreCase(strings[82])) {
                type = 1;
            }
        }
        return type;
    }

    private HttpResponse request(final Context context, final String url, final int redirects, long retryDelay, final boolean followRedirects, final File file, final String fieldName) {
        ac.a();
        new StringBuilder(strings[18]).append(url).append(strings[34]).append(file != null ? (Object) file.getAbsolutePath() : (Object) file).append(strings[26]).append(fieldName).append(strings[9]).append(file != null ? (Object) file.getName() : (Object) file).append(strings[13]).append(followRedirects);
        ac.a();
        if (retryDelay < 200L || retryDelay > 60000L) {
            retryDelay = 2000L;
        }
        final String boundary = UUID.randomUUID().toString();
        final String boundaryPrefix = strings[8];
        final String lineEnd = strings[17];
        final String contentType = strings[6];
        InputStream inputStream = null;
        int responseCode = -1;
        Map<String, List<String>> headerFields = null;
        HttpURLConnection httpURLConnection = null;
        if (cookieManager == null) {
            cookieManager = new CookieManager();
        }
        int attempt = 0;
        while (true) {
            String body = null;
            boolean received = false;
            try {
                httpURLConnection = ConnectionUtil.open(context, url);
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod(strings[36]);
                httpURLConnection.setRequestProperty(strings[23], strings[32]);
                httpURLConnection.addRequestProperty(strings[7], strings[38]);
                if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                    System.setProperty(strings[19], strings[24]);
                }
                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    httpURLConnection.setRequestProperty(strings[37], TextUtils.join("", cookieManager.getCookieStore().getCookies()));
                }
                httpURLConnection.setInstanceFollowRedirects(followRedirects);
                new StringBuilder(strings[12]).append(file);
                ac.a();
                if (file != null) {
                    // Sends the file as a multipart body
                    httpURLConnection.setRequestProperty(strings[39], contentType + strings[16] + boundary);
                    final OutputStream outputStream = httpURLConnection.getOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                    dataOutputStream.write(new StringBuffer().append(boundaryPrefix).append(boundary).append(lineEnd).append(new StringBuilder(strings[20]).append(fieldName).append(strings[3]).append(file.getName()).append("").append(lineEnd).toString()).append(new StringBuilder(strings[5]).append(lineEnd).toString()).append(lineEnd).toString().getBytes());
                    try (FileInputStream inStream = new FileInputStream(file)) {
                        final byte[] array = new byte[1024];
                        int read;
                        while ((read = inStream.read(array)) != -1) {
                            dataOutputStream.write(array, 0, read);
                        }
                    }
                    dataOutputStream.write(lineEnd.getBytes());
                    dataOutputStream.write((boundaryPrefix + boundary + boundaryPrefix + lineEnd).getBytes());
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
                responseCode = httpURLConnection.getResponseCode();
                storeCookies(httpURLConnection.getHeaderFields());
                new StringBuilder(strings[40]).append(responseCode);
                ac.a();
                if (responseCode == 302) {
                    final String headerField = httpURLConnection.getHeaderField(strings[10]);
                    new StringBuilder(strings[30]).append(headerField);
                    ac.a();
                    if (redirects >= 0) {
                        return this.request(context, headerField, redirects - 1, 0L, followRedirects, null, null);
                    }
                    return null;
                }
                if (responseCode == 200) {
                    inputStream = httpURLConnection.getInputStream();
                    headerFields = httpURLConnection.getHeaderFields();
                    body = new String(IOUtils.readAll(inputStream), strings[32]);
                }
                received = true;
            } catch (SSLPeerUnverifiedException unverified) {
                ac.e();
            } catch (Exception ex) {
                ac.g();
            } catch (AssertionError assertionError) {
                new StringBuilder(strings[11]).append(assertionError.toString());
                ac.e();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            if (received) {
                if (responseCode >= 200 && responseCode < 300) {
                    if (body == null) {
                        try {
                            ac.g();
                            body = strings[29];
                        } catch (Exception ex) {
                            ac.f();
                            body = strings[29];
                        }
                    }
                } else if (responseCode >= 400 && responseCode < 500) {
                    if (400 == responseCode) {
                        new StringBuilder(strings[28]).append(url);
                        ac.b();
                        body = strings[25];
                    } else if (401 == responseCode) {
                        new StringBuilder(strings[35]).append(url);
                        ac.b();
                        body = strings[29];
                    } else if (404 == responseCode) {
                        new StringBuilder(strings[27]).append(url);
                        ac.b();
                        body = strings[29];
                    } else if (406 == responseCode) {
                        new StringBuilder(strings[33]).append(url);
                        ac.b();
                        body = strings[29];
                    } else if (408 == responseCode) {
                        new StringBuilder(strings[4]).append(url);
                        ac.b();
                        body = strings[29];
                    } else if (409 == responseCode) {
                        new StringBuilder(strings[14]).append(url);
                        ac.b();
                        body = strings[29];
                    } else {
                        body = null;
                    }
                } else if (responseCode >= 500 && responseCode < 600) {
                    new StringBuilder(strings[21]).append(responseCode).append(strings[22]).append(url);
                    ac.b();
                    body = strings[29];
                } else {
                    new StringBuilder(strings[15]).append(responseCode).append(strings[22]).append(url);
                    ac.b();
                    body = strings[29];
                }
                return new HttpResponse(responseCode, headerFields, body);
            }
            // Retries only while the network is usable and the resource exists
            if (responseCode == 404 || responseCode != 200 && !ReportUtils.isConnected(context)) {
                return null;
            }
            if (attempt >= 3) {
                break;
            }
            attempt++;
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException ex) {
            }
        }
        return new HttpResponse(-1, headerFields, strings[31]);
    }

    private String loadServerAddress(int type) {
        this.serverAddress = PushSettings.getServerAddress(this.context, type);
        new StringBuilder(strings[62]).append(this.serverAddress);
        ac.a();
        return this.serverAddress;
    }

    private String uploadResponse(final String query, final HttpResponse response) {
        return saveResponse(this.context, response) ? this.upload(query) : null;
    }

    private String sign(final TreeMap<String, String> treeMap) {
        if (treeMap.size() == 0) {
            ac.d();
            return null;
        }
        final Iterator<Map.Entry<String, String>> iterator = treeMap.entrySet().iterator();
        final StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            sb.append(iterator.next().getValue());
        }
        final String key = PushSettings.getSecret(this.context);
        new StringBuilder(strings[43]).append(key);
        ac.a();
        final String upperCase = ReportUtils.md5(sb.toString() + key).toUpperCase();
        new StringBuilder(strings[42]).append(sb);
        ac.a();
        new StringBuilder(strings[41]).append(upperCase);
        ac.a();
        return upperCase;
    }

    public static void start(Context context) {
        ac.a();
        if (running.get() >= 2) {
            ac.a();
            return;
        }
        executor.execute(new ReportThread(context));
    }

    private static void storeCookies(final Map<String, List<String>> map) {
        final List<String> list = map.get(strings[0]);
        if (list == null) {
            return;
        }
        for (final String cookie : list) {
            cookieManager.getCookieStore().add(null, (HttpCookie) HttpCookie.parse(cookie).get(0));
        }
    }

    private static boolean saveResponse(final Context context, final HttpResponse response) {
        if (context == null) {
            ac.d();
            return false;
        }
        if (response != null) {
            try {
                new StringBuilder(strings[91]).append(response);
                ac.a();
            } catch (Exception ex) {
                ac.h();
            }
        }
        final String fileName = strings[52];
        final StringBuilder sb = new StringBuilder("");
        if (response.headers != null && response.headers.size() > 0) {
            for (final Map.Entry<String, List<String>> entry : response.headers.entrySet()) {
                if (entry.getKey() != null) {
                    sb.append(entry.getKey()).append(strings[88]);
                }
                final Iterator<String> iterator2 = entry.getValue().iterator();
                if (iterator2.hasNext()) {
                    sb.append(iterator2.next());
                    while (iterator2.hasNext()) {
                        sb.append(strings[97]).append(iterator2.next());
                    }
                }
                sb.append("\n");
            }
        }
        sb.append(strings[93]);
        if (!TextUtils.isEmpty(response.body)) {
            sb.append(response.body);
        }
        FileOutputStream openFileOutput = null;
        try {
            context.deleteFile(fileName);
            openFileOutput = context.openFileOutput(fileName, 0);
            openFileOutput.write(sb.toString().getBytes(strings[32]));
        } catch (FileNotFoundException ex2) {
            new StringBuilder(strings[94]).append(fileName).append(strings[87]).append(ex2.getMessage());
            ac.b();
            return false;
        } catch (UnsupportedEncodingException ex3) {
            new StringBuilder(strings[89]).append(fileName).append(strings[92]).append(ex3.getMessage());
            ac.b();
            return false;
        } catch (IOException ex4) {
            new StringBuilder(strings[90]).append(fileName).append(strings[92]).append(ex4.getMessage());
            ac.b();
            return false;
        } catch (NullPointerException ex5) {
            new StringBuilder(strings[96]).append(fileName).append(strings[95]).append(ex5.getMessage());
            ac.b();
            return false;
        } finally {
            IOUtils.closeQuietly(openFileOutput);
        }
        // Packs the written response file into the upload archive
        try {
            final String archiveName = strings[47];
            context.deleteFile(archiveName);
            final String filesDir = context.getFilesDir() + File.separator;
            final List<File> list = new ArrayList<>();
            list.add(new File(filesDir + strings[52]));
            ZipUtils.zip(list, new File(filesDir + archiveName));
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean report(final String alias, final String tags, final String phone) {
        new StringBuilder(strings[56]).append(alias).append(strings[51]).append(tags).append(strings[45]).append(phone);
        ac.a();
        final TreeMap<String, String> treeMap = new TreeMap<String, String>();
        if (!StringUtils.isBlank(alias)) {
            treeMap.put(strings[57], alias);
        }
        if (!StringUtils.isBlank(tags)) {
            treeMap.put(strings[59], tags);
        }
        if (!StringUtils.isBlank(phone)) {
            treeMap.put(strings[48], phone);
        }
        treeMap.put(strings[60], PushSettings.getAppKey(this.context));
        treeMap.put(strings[44], PushSettings.getUid(this.context));
        treeMap.put(strings[53], String.valueOf(PushSettings.currentSeconds()));
        treeMap.put(strings[54], this.sign(treeMap));
        String query = "";
        for (final Map.Entry<String, String> entry : treeMap.entrySet()) {
            try {
                query = query + "" + entry.getKey() + "" + URLEncoder.encode(entry.getValue(), strings[32]);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        new StringBuilder(strings[50]).append(query);
        ac.a();
        boolean result = false;
        HttpResponse request;
        try {
            request = this.request(this.context, this.serverAddress + strings[61] + query, 10, 30000L, false, null, null);
        } catch (Throwable t) {
            return result;
        }
        if (request == null) {
            return result;
        }
        new StringBuilder(strings[55]).append(request.code).append(strings[46]).append(request.body);
        ac.a();
        if (request.code != 200) {
            result = false;
        } else {
            String ip;
            final JSONObject parseJson = toJson(request.body);
            if (parseJson != null) {
                if (parseJson.optInt(strings[58], -1) != 200) {
                    return false;
                }
                ip = this.decryptAddress(parseJson.optString(strings[49]));
            } else if (request.headers == null && TextUtils.isEmpty(request.body)) {
                ip = null;
            } else {
                synchronized (lock) {
                    this.uploadAttempts = 0;
                    ip = null;
                    try {
                        ip = this.uploadResponse(query, request);
                    } catch (Throwable t) {
                    }
                    this.context.deleteFile(strings[52]);
                    this.context.deleteFile(strings[47]);
                }
            }
            if (!TextUtils.isEmpty(ip)) {
                this.saveAddress(ip);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public static String digest(final Context context) {
        if (context == null) {
            ac.d();
            return "";
        }
        final String alias = ReportUtils.getAlias(context, "");
        final String tags = ReportUtils.getTags(context, "");
        final String phone = ReportUtils.getPhone(context, "");
        final String digest = ReportUtils.md5(alias + tags + phone);
        new StringBuilder(strings[74]).append(digest);
        ac.a();
        return digest;
    }

    private String decryptAddress(final String value) {
        String ip = null;
        final String decrypted = this.decrypt(value);
        new StringBuilder(strings[2]).append(decrypted);
        ac.a();
        if (StringUtils.isBlank(decrypted)) {
            ac.d();
        } else if (!AddressPatterns.IPV4.matcher(decrypted).matches()) {
            ac.d();
        } else {
            ip = decrypted;
        }
        return ip;
    }

    private static JSONObject toJson(final String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        }
    }

    private String upload(final String query) {
        String ip = null;
        new StringBuilder(strings[85]).append(query);
        ac.b();
        if (TextUtils.isEmpty(query)) {
            ac.d();
        } else {
            HttpResponse request;
            try {
                request = this.request(this.context, this.serverAddress + strings[61] + query, 10, 30000L, false, new File(this.context.getFilesDir() + File.separator + strings[47]), strings[86]);
            } catch (Throwable t) {
                return ip;
            }
            if (request == null) {
                return ip;
            }
            new StringBuilder(strings[55]).append(request.code).append(strings[46]).append(request.body);
            ac.a();
            if (request.code == 200) {
                final JSONObject parseJson = toJson(request.body);
                if (parseJson != null) {
                    if (parseJson.optInt(strings[58], -1) == 200) {
                        ip = this.decryptAddress(parseJson.optString(strings[49]));
                    }
                } else {
                    if (request.headers != null || !TextUtils.isEmpty(request.body)) {
                        if (this.uploadAttempts > 4) {
                            return ip;
                        }
                        ++this.uploadAttempts;
                        try {
                            return this.uploadResponse(query, request);
                        } catch (Throwable t2) {
                        }
                    }
                    ip = null;
                }
            }
        }
        return ip;
    }

    private void saveAddress(final String str) {
        new StringBuilder(strings[80]).append(str);
        ac.a();
        PushSettings.saveServerAddress(this.context, str);
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(strings[49], str);
            if (!StringUtils.isBlank(this.alias)) {
                jsonObject.put(strings[57], this.alias);
            }
            if (!StringUtils.isBlank(this.phone)) {
                jsonObject.put(strings[48], this.phone);
            }
            if (!StringUtils.isBlank(this.tags)) {
                jsonObject.put(strings[59], this.tags);
            }
            String content = jsonObject.toString();
            try {
                content = PushSettings.encrypt(content);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!StringUtils.isBlank(content)) {
                final JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put(strings[76], content);
                jsonObject2.put(strings[77], PushSettings.currentSeconds());
                jsonObject2.put(strings[75], strings[78]);
                new StringBuilder(strings[81]).append(content);
                ac.a();
                new StringBuilder(strings[79]).append(jsonObject2.toString());
                ac.a();
                ReportHelper.send(this.context, jsonObject2);
                PushSettings.setReportPending(this.context, false);
            }
        } catch (JSONException ex2) {
            ac.i();
        }
    }

    private String decrypt(final String value) {
        try {
            return PushSettings.decrypt(value, PushSettings.getSecret(this.context).substring(0, 16));
        } catch (Exception ex) {
            new StringBuilder(strings[1]).append(ex.getMessage());
            ac.d();
            return null;
        }
    }

    @Override
    public final void run() {
        running.incrementAndGet();
        try {
            if (StringUtils.isBlank(this.alias) && StringUtils.isBlank(this.tags) && StringUtils.isBlank(this.phone)) {
                ac.d();
                return;
            }
            final String savedIp = PushSettings.getSavedServerAddress(this.context);
            if (StringUtils.isBlank(savedIp)) {
                PushSettings.clearServerAddresses();
                final String phone = this.phone;
                int type;
                // Picks the server group by the number's prefix
                if (!StringUtils.isBlank(phone)) {
                    if (phone.startsWith(strings[67]) || phone.startsWith(strings[73]) || phone.startsWith(strings[64]) || phone.startsWith(strings[72])) {
                        type = 0;
                    } else if (phone.startsWith(strings[65]) || phone.startsWith(strings[71]) || phone.startsWith(strings[66])) {
                        type = 1;
                    } else if (phone.startsWith(strings[70]) || phone.startsWith(strings[69]) || phone.startsWith(strings[63])) {
                        type = 2;
                    } else {
                        type = -1;
                    }
                } else {
                    type = -1;
                }
                new StringBuilder(strings[68]).append(type);
                ac.a();
                if (type == -1) {
                    String lastIp = "";
                    for (int index = 0; index < 3; ++index) {
                        this.loadServerAddress(index);
                        new StringBuilder(strings[68]).append(index);
                        ac.a();
                        if (StringUtils.isBlank(this.serverAddress) || lastIp.equals(this.serverAddress)) {
                            ac.a();
                        } else {
                            lastIp = this.serverAddress;
                            if (this.report(this.alias, this.tags, this.phone)) {
                                break;
                            }
                        }
                    }
                } else {
                    this.loadServerAddress(type);
                    if (!StringUtils.isBlank(this.serverAddress)) {
                        this.report(this.alias, this.tags, this.phone);
                    }
                }
            } else {
                this.saveAddress(savedIp);
            }
        } catch (Exception ex) {
        } finally {
            running.decrementAndGet();
        }
    }
}
