/*
 * OkHttp CookieJar that keeps every received cookie in memory and mirrors the whole list to a JSON
 * file after each change. The constructor loads the file once. saveFromResponse merges cookies and
 * rewrites the file; loadForRequest prunes expired cookies and returns those matching the URL.
 * Both public methods are synchronized on the store, which guards the shared list.
 */
package app.http.cookie;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 保存在文件中的 Cookie：收到的 Cookie 写入文件（JSON），重启后仍会随请求发送，过期的被丢弃
 */
public class FileCookieStore implements CookieJar {

    /**
     * Plain Gson-serialisable copy of a Cookie's fields; the file stores these rather than Cookie
     * objects.
     */
    private static final class StoredCookie {
        String name;
        String value;
        long expiresAt;
        String domain;
        String path;
        boolean secure;
        boolean httpOnly;
        boolean persistent;
        boolean hostOnly;
    }

    private final File file;
    private final Gson gson = new Gson();
    private final List<Cookie> cookies = new ArrayList<>();

    public FileCookieStore(File file) {
        this.file = file;
        load();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        // A received cookie replaces any stored one with equal name, domain and path. When a
        // server deletes "sid" by sending it with a past expiry, the new "sid" first replaces the
        // old one, then removeExpired drops it.
        for (Cookie cookie : received) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
        removeExpired();
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // The file is rewritten only if pruning removed something, so ordinary requests do no disk
        // writes.
        if (removeExpired()) {
            save();
        }
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private boolean removeExpired() {
        long now = System.currentTimeMillis();
        boolean removed = false;
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            if (it.next().expiresAt() < now) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        List<StoredCookie> stored;
        // A read or parse failure is printed and leaves the store empty. A file that Gson reads as
        // null, such as an empty one, does the same.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            stored = gson.fromJson(source.readUtf8(), new TypeToken<List<StoredCookie>>() {}.getType());
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (stored == null) {
            return;
        }
        for (StoredCookie s : stored) {
            Cookie.Builder builder = new Cookie.Builder().name(s.name).value(s.value).path(s.path);
            // Only persistent cookies get their saved expiry back; the others keep the builder's
            // default expiry.
            if (s.persistent) {
                builder.expiresAt(s.expiresAt);
            }
            // hostOnlyDomain restores a cookie that matches only its exact host, not its
            // subdomains.
            if (s.hostOnly) {
                builder.hostOnlyDomain(s.domain);
            } else {
                builder.domain(s.domain);
            }
            if (s.secure) {
                builder.secure();
            }
            if (s.httpOnly) {
                builder.httpOnly();
            }
            cookies.add(builder.build());
        }
        removeExpired();
    }

    private void save() {
        List<StoredCookie> stored = new ArrayList<>();
        for (Cookie c : cookies) {
            StoredCookie s = new StoredCookie();
            s.name = c.name();
            s.value = c.value();
            s.expiresAt = c.expiresAt();
            s.domain = c.domain();
            s.path = c.path();
            s.secure = c.secure();
            s.httpOnly = c.httpOnly();
            s.persistent = c.persistent();
            s.hostOnly = c.hostOnly();
            stored.add(s);
        }
        // Parent folders are created first. A write failure is only printed, and the in-memory
        // cookies stay as they were.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(gson.toJson(stored));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
