package net.brirodor.install.shortcut;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the framework's Windows shortcut: reads and writes shell link files (MS-SHLLINK).
 * Header fields, flags and extra data that it has no member for keep their loaded values.
 */
public class Shortcut {
    private static final int HEADER_SIZE = 0x4C;
    private static final byte[] CLSID = { 0x01, 0x14, 0x02, 0, 0, 0, 0, 0, (byte) 0xC0, 0, 0, 0, 0, 0, 0, 0x46 };
    private static final int HAS_ID_LIST = 0x1;
    private static final int HAS_LINK_INFO = 0x2;
    private static final int HAS_NAME = 0x4;
    private static final int HAS_RELATIVE_PATH = 0x8;
    private static final int HAS_WORKING_DIR = 0x10;
    private static final int HAS_ARGUMENTS = 0x20;
    private static final int HAS_ICON_LOCATION = 0x40;
    private static final int IS_UNICODE = 0x80;
    /** a fixed drive without serial number or label */
    private static final byte[] VOLUME_ID = { 0x11, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0x10, 0, 0, 0, 0 };
    private static final Charset ANSI = Charset.forName("windows-1252");

    private final ByteBuffer mHeader = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
    private byte[] mExtraData = new byte[4];
    private String mTarget;
    private String mWorkingDirectory;
    private String mCommandLine;
    private String mIconFileName;
    private int mIconIndex;
    private String mDescription;

    Shortcut() {
        mHeader.putInt(HEADER_SIZE).put(CLSID);
        mHeader.putInt(0x3C, 1); // show command: normal window
    }

    public String getTarget() {
        return mTarget;
    }

    /** a relative target is taken relative to folder, or to the current folder when it is null */
    public void setTarget(String target, String folder) {
        final boolean absolute = (target == null) || target.matches("([A-Za-z]:)?[\\\\/].*");
        mTarget = absolute ? target : new File(folder, target).getAbsolutePath();
    }

    public String getWorkingDirectory() {
        return mWorkingDirectory;
    }

    public void setWorkingDirectory(String value) {
        mWorkingDirectory = value;
    }

    public String getCommandLine() {
        return mCommandLine;
    }

    public void setCommandLine(String value) {
        mCommandLine = value;
    }

    public String getIconFileName() {
        return mIconFileName;
    }

    public void setIconFileName(String value) {
        mIconFileName = value;
    }

    public int getIconIndex() {
        return mIconIndex;
    }

    public void setIconIndex(int value) {
        mIconIndex = value;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public boolean isValid() {
        return mTarget != null;
    }

    public void readFrom(InputStream input) throws IOException {
        final ByteBuffer in = ByteBuffer.wrap(input.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        try {
            if ((in.remaining() < HEADER_SIZE) || (in.getInt(0) != HEADER_SIZE)
                    || !Arrays.equals(CLSID, Arrays.copyOfRange(in.array(), 4, 20))) {
                throw new IOException("not a shell link file");
            }
            mHeader.clear();
            mHeader.put(in.array(), 0, HEADER_SIZE);
            in.position(HEADER_SIZE);
            mIconIndex = in.getInt(0x38);
            final int flags = in.getInt(0x14);
            if ((flags & HAS_ID_LIST) != 0) {
                final int idListSize = in.getShort() & 0xFFFF;
                in.position(in.position() + idListSize);
            }
            mTarget = null;
            if ((flags & HAS_LINK_INFO) != 0) {
                final int start = in.position();
                // VolumeIDAndLocalBasePath: the local base path and the common path suffix
                if ((in.getInt(start + 0x8) & 0x1) != 0) {
                    mTarget = ansi(in, start + in.getInt(start + 0x10)) + ansi(in, start + in.getInt(start + 0x18));
                }
                in.position(start + in.getInt(start));
            }
            mDescription = string(in, flags, HAS_NAME);
            final String relativePath = string(in, flags, HAS_RELATIVE_PATH);
            mTarget = (mTarget != null) ? mTarget : relativePath;
            mWorkingDirectory = string(in, flags, HAS_WORKING_DIR);
            mCommandLine = string(in, flags, HAS_ARGUMENTS);
            mIconFileName = string(in, flags, HAS_ICON_LOCATION);
            final int extraStart = in.position();
            for (int size = in.getInt(); size >= 4; size = in.getInt()) {
                in.position(in.position() + size - 4);
            }
            mExtraData = Arrays.copyOfRange(in.array(), extraStart, in.position());
        } catch (BufferUnderflowException | IndexOutOfBoundsException | IllegalArgumentException e) {
            throw new IOException("shell link file cut short", e);
        }
    }

    /** the target goes into the LinkInfo; the loaded IDList and relative path are dropped */
    public void writeTo(OutputStream output) throws IOException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        int flags = IS_UNICODE;
        if (mTarget != null) {
            final byte[] path = mTarget.getBytes(ANSI);
            final int pathStart = 0x1C + VOLUME_ID.length;
            final ByteBuffer info = ByteBuffer.allocate(pathStart + path.length + 2).order(ByteOrder.LITTLE_ENDIAN);
            // size, header size, VolumeIDAndLocalBasePath, offsets of VolumeID, LocalBasePath,
            // CommonNetworkRelativeLink (none) and the empty CommonPathSuffix
            info.putInt(info.capacity()).putInt(0x1C).putInt(1).putInt(0x1C).putInt(pathStart).putInt(0);
            info.putInt(pathStart + path.length + 1).put(VOLUME_ID).put(path);
            body.write(info.array());
            flags |= HAS_LINK_INFO;
        }
        flags |= putString(body, HAS_NAME, mDescription) | putString(body, HAS_WORKING_DIR, mWorkingDirectory)
                | putString(body, HAS_ARGUMENTS, mCommandLine) | putString(body, HAS_ICON_LOCATION, mIconFileName);
        // the flags up to ForceNoLinkInfo (0x100) follow the members
        mHeader.putInt(0x14, (mHeader.getInt(0x14) & ~0x1FF) | flags);
        mHeader.putInt(0x38, mIconIndex);
        output.write(mHeader.array());
        body.writeTo(output);
        output.write(mExtraData);
    }

    private static String ansi(ByteBuffer in, int start) {
        int end = start;
        while (in.get(end) != 0) {
            end++;
        }
        return new String(in.array(), start, end - start, ANSI);
    }

    /** a counted string if its flag is set: UTF-16LE, or ANSI without IsUnicode */
    private static String string(ByteBuffer in, int flags, int flag) {
        if ((flags & flag) == 0) {
            return null;
        }
        final boolean unicode = (flags & IS_UNICODE) != 0;
        final byte[] bytes = new byte[(in.getShort() & 0xFFFF) * (unicode ? 2 : 1)];
        in.get(bytes);
        return new String(bytes, unicode ? StandardCharsets.UTF_16LE : ANSI);
    }

    /** a counted UTF-16LE string unless null; gives the flag if written */
    private static int putString(ByteArrayOutputStream out, int flag, String value) {
        if (value == null) {
            return 0;
        }
        out.write(value.length());
        out.write(value.length() >> 8);
        out.writeBytes(value.getBytes(StandardCharsets.UTF_16LE));
        return flag;
    }
}
