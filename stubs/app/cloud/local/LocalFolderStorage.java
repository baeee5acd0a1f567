// Stand-in for the cloud servers that CloudRail reaches (Dropbox, Google Drive, OneDrive, Box,
// pCloud), which cannot be reached here: a CloudStorage that keeps its files in a local folder.
// CloudSync.createCloudStorage returns it for every provider while the default-preferences string
// CloudSync.PREF_LOCAL_FOLDER names that folder. Members the app does not call are unsupported.
package app.cloud.local;

import com.cloudrail.si.exceptions.AuthenticationException;
import com.cloudrail.si.exceptions.HttpException;
import com.cloudrail.si.exceptions.NotFoundException;
import com.cloudrail.si.exceptions.ParseException;
import com.cloudrail.si.interfaces.CloudStorage;
import com.cloudrail.si.types.CloudMetaData;
import com.cloudrail.si.types.SpaceAllocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LocalFolderStorage implements CloudStorage {
    public static final String STATE_PREFIX = "localfolder:";
    public final File root;

    public LocalFolderStorage(String folder) {
        root = new File(folder).getAbsoluteFile();
    }

    /** A CloudRail path ("/a/b") inside the folder; like CloudRail, a path must start with "/". */
    private File file(String path) {
        if (path == null || !path.startsWith("/"))
            throw new IllegalArgumentException("Path must start with '/': " + path);
        return new File(root, path);
    }

    private File existing(String path) {
        File file = file(path);
        if (!file.exists()) throw new NotFoundException("Not found: " + path);
        return file;
    }

    /**
     * Unlike CloudRail's services, login here opens no authorization page and asks the user
     * nothing. It only checks the folder.
     */
    @Override
    public void login() {
        // The account is the folder: it must exist, or be made, and take writes.
        if ((!root.isDirectory() && !root.mkdirs()) || !root.canWrite())
            throw new AuthenticationException("Cannot use the folder " + root);
    }

    @Override
    public String saveAsString() {
        // CloudRail's services save their login tokens in this string; this stub saves only the
        // prefix and the folder path. As a result, loadAsString accepts only the state of this
        // same folder and never restores a login.
        return STATE_PREFIX + root.getPath();
    }

    @Override
    public void loadAsString(String state) throws ParseException {
        // A state saved for another storage or folder is another account's.
        if (state == null || !state.equals(saveAsString()))
            throw new ParseException("Not a state of the local folder " + root + ": " + state);
    }

    @Override
    public InputStream download(String path) {
        File file = existing(path);
        if (file.isDirectory()) throw new IllegalArgumentException("A folder: " + path);
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            // A local read failure is reported as the HttpException that a failed request to a
            // CloudRail service would raise.
            throw new HttpException(e);
        }
    }

    @Override
    public void upload(String path, InputStream stream, long size, boolean overwrite) {
        File file = file(path);
        if (file.isDirectory() || (file.exists() && !overwrite))
            throw new IllegalArgumentException("Already exists: " + path);
        try {
            // Parent folders are made as needed; the stream is closed.
            FileUtils.copyInputStreamToFile(stream, file);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    @Override
    public void delete(String path) {
        try {
            FileUtils.forceDelete(existing(path));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    @Override
    public void createFolder(String path) {
        File file = file(path);
        if (file.exists()) throw new IllegalArgumentException("Already exists: " + path);
        if (!file.mkdirs()) throw new HttpException("Cannot create the folder " + path);
    }

    @Override
    public boolean exists(String path) {
        return file(path).exists();
    }

    @Override
    public List<CloudMetaData> getChildren(String path) {
        File folder = existing(path);
        if (!folder.isDirectory()) throw new IllegalArgumentException("Not a folder: " + path);
        File[] files = folder.listFiles();
        Arrays.sort(files);
        List<CloudMetaData> children = new ArrayList<CloudMetaData>();
        for (File child : files) {
            CloudMetaData meta = new CloudMetaData();
            meta.setPath((path.equals("/") ? "" : path) + "/" + child.getName());
            meta.setName(child.getName());
            meta.setFolder(child.isDirectory());
            meta.setSize((int) child.length());
            meta.setModifiedAt(child.lastModified());
            children.add(meta);
        }
        return children;
    }

    @Override
    public String createShareLink(String path) {
        // A file: URL, which URL.openStream reads like a provider's direct-download link.
        return existing(path).toURI().toString();
    }

    @Override
    public void uploadWithContentModifiedDate(String path, InputStream stream, long size, boolean overwrite, long modified) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void move(String from, String to) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copy(String from, String to) {
        throw new UnsupportedOperationException();
    }

    @Override
    public CloudMetaData getMetadata(String path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CloudMetaData> getChildrenPage(String path, long offset, long limit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUserLogin() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUserName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SpaceAllocation getAllocation() {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream getThumbnail(String path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CloudMetaData> search(String query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logout() {
        throw new UnsupportedOperationException();
    }
}
