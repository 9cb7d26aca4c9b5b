// Out-of-build library-internal code moved verbatim from app/decode/TaggedAdapter.java (no app code creates these branches).
package libcopy;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import bits.BitSource;
import cache.DiskCacheProvider;
import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.luck.picture.lib.entity.LocalMedia;
import common.BitMatrix;
import common.DecoderResult;
import datamatrix.DataBlock;
import datamatrix.Version;
import decoder.BitStreamParser;
import ecc.ListTypeToken3;
import encode.DataEncoder;
import encode.EncodeOptions;
import encode.HeaderParser;
import engine.DecodeTask;
import errors.ChecksumException;
import errors.FormatException;
import font.FontCallback;
import http.UrlLoader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import keys.DigestHolder;
import loader.ArrayLoader;
import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.ByteConverter;
import loader.ContentUriLoader;
import loader.DataLoader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;
import loader.UriFetcherFactory;
import media.MediaScanner;
import memory.ByteArrayPool;
import parser.ViewModelProvider;
import photo.PhotoAttacher;
import photo.ScaleListener;
import pool.PoolFactory;
import pools.ObjectPool;
import preview.ListTypeToken2;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonError;
import app.callback.ItemCallback;
import app.widget.support.Dispatcher;
import selector.PreviewListener;
import selector.SelectorFragment;
import shared.SharedValues;
import text.Response;
import util.JobDependencies;
import util.Ordinals;
/**
 * One adapter type serves many unrelated callback and loader roles. The kind number chosen at
 * construction selects the branch each method takes, and target holds the object that branch works
 * on, cast to the expected type at every use. A method called on an instance whose target has
 * another type fails with ClassCastException, so the kind and the methods invoked on it must
 * match.
 */
final class TaggedAdapterLib {

    /**
     * The null check runs before the assignment, so a null field throws NullPointerException and
     * target is never set; toString prints this field for kind 17.
     */
    public TaggedAdapter(final Field field) {
        this.kind = 17;
        Objects.requireNonNull(field);
        this.target = field;
    }

    /**
     * Each listed kind gets its own target: kinds 7, 10 and 19 build a new helper object, 20
     * shares SharedValues.DEFAULT, and every other kind starts with an empty ArrayDeque. Kind 19's
     * helper is built with the Data Matrix Galois field, and decodeMatrix casts target to that
     * same helper type for its error-correction step.
     */
    public TaggedAdapter(final int kind) {
        this.kind = kind;
        if (kind == 7) {
            // The helper receives this adapter itself, so it is handed a reference while the
            // adapter is still being constructed.
            this.target = new androidx.viewpager2.widget.l_2(6, this);
        } else if (kind == 10) {
            this.target = new androidx.viewpager2.widget.l_2();
        } else if (kind == 19) {
            this.target = new androidx.viewpager2.widget.l_2(16, GaloisField.DATA_MATRIX_256);
        } else if (kind == 20) {
            this.target = SharedValues.DEFAULT;
        } else {
            this.target = new ArrayDeque<>();
        }
    }

    public TaggedAdapter(final MaterialButtonToggleGroup group) {
        // Delegates with kind 13 and the toggle group as the second argument.
        this(13, group);
    }

    /**
     * wrap and getDataClass form a pair: raw bytes are exposed as an in-memory stream, and the
     * declared data class is InputStream to match.
     */
    @Override
    public final Object wrap(final byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    /**
     * Kind 7 gets an ArrayLoader over its helper, 9 a ContentUriLoader bound to this adapter, 5 an
     * AssetLoader over an AssetManager target, and any other kind a UrlLoader, which needs target
     * to be the helper type. The factory argument is not used.
     */
    @Override
    public final DataLoader buildLoader(final MultiLoaderFactory factory) {
        final int i = this.kind;
        final Object target2 = this.target;

        if (i == 7) {
            return new ArrayLoader(1, (androidx.viewpager2.widget.l_2) target2);
        }

        if (i != 5) {
            if (i == 9) {
                return new ContentUriLoader(this);
            }

            return new UrlLoader((androidx.viewpager2.widget.l_2) target2);
        }

        return new AssetLoader((AssetManager) target2, this);
    }

    /**
     * target is a Dispatcher whose secondary is the selector fragment and whose primary is the
     * saved media. The loading indicator is dismissed first, so it closes on both outcomes.
     */
    @Override
    public final void onSaveResult(final Object value) {
        final Object target = this.target;

        final String path = (String) value;
        ((SelectorFragment) ((Dispatcher) target).secondary).dismissLoading();

        // TextUtils.isEmpty is true for null as well as "", so a missing path also reports an
        // error. The message comes from two checks on the media's o value: the first that passes
        // selects the audio string, the second the video string, and otherwise the image string is
        // used.
        if (TextUtils.isEmpty(path)) {
            String message;
            if (com.bumptech.glide.e_2.W(((LocalMedia) ((Dispatcher) target).primary).o)) {
                message = ((SelectorFragment) ((Dispatcher) target).secondary).stringOf(R.string.ps_save_audio_error);
            } else if (com.bumptech.glide.e_2.b0(((LocalMedia) ((Dispatcher) target).primary).o)) {
                message = ((SelectorFragment) ((Dispatcher) target).secondary).stringOf(R.string.ps_save_video_error);
            } else {
                message = ((SelectorFragment) ((Dispatcher) target).secondary).stringOf(R.string.ps_save_image_error);
            }

            Logger.showToast(((SelectorFragment) ((Dispatcher) target).secondary).getAppContext(), message);
        } else {
            // On success the host activity and path go to a new MediaScanner, then the toast shows
            // the success text with the path on its own line.
            new MediaScanner(((SelectorFragment) ((Dispatcher) target).secondary).getHostActivity(), path);
            Logger.showToast(((SelectorFragment) ((Dispatcher) target).secondary).getAppContext(), ((SelectorFragment) ((Dispatcher) target).secondary).stringOf(R.string.ps_save_success) + "\n" + path);
        }
    }

    /**
     * Kind 2 builds a DecodeTask from the disk cache provider and pool in its JobDependencies
     * target. Every other kind returns a holder around a fresh SHA-256 digest, so each call gets
     * its own MessageDigest, whose internal state is not shared between holders.
     */
    @Override
    public final Object createDelegate() {
        if (this.kind == 2) {
            final JobDependencies dependencies = (JobDependencies) this.target;
            return new DecodeTask((DiskCacheProvider) dependencies.diskCacheProvider, (ObjectPool) dependencies.pool);
        }
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (final NoSuchAlgorithmException cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * target must be an InputStream. The reset in finally returns the stream to its mark whether
     * the parser returns or throws, so the next reader starts from the same position. A mark must
     * be set on the stream beforehand, since reset on an unmarked stream may throw IOException.
     */
    public final ImageHeaderParser.ImageType getImageType(final HeaderParser parser) throws IOException {
        final InputStream inputStream = (InputStream) this.target;
        try {
            return parser.getType(inputStream);
        } finally {
            inputStream.reset();
        }
    }

    /**
     * Kind 11 appends the fragment held in target to the default text, as "...{fragment=" plus the
     * fragment's own text and "}". Kind 17 prints only the Field, and all other kinds use
     * Object.toString.
     */
    @Override
    public final String toString() {
        final int kind = this.kind;
        final Object target = this.target;

        if (kind != 11) {
            if (kind == 17) {
                return ((Field) target).toString();
            }
            return super.toString();
        }
        return super.toString() + "{fragment=" + (com.bumptech.glide.manager.l_2) target + "}";
    }

    /**
     * Copies the whole input stream to the file through a 64 KiB buffer borrowed from the pool in
     * target. Returns true only after every byte is written and the file is closed. Any
     * IOException, including failure to open the file, yields false and is logged when the tag is
     * loggable at DEBUG level. The input stream is not closed here, so the caller keeps ownership
     * of it.
     */
    @Override
    public final boolean encode(final Object data, final File file, final EncodeOptions options) {
        final InputStream inputStream = (InputStream) data;
        final ByteArrayPool arrayPool = (ByteArrayPool) this.target;

        byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
        final boolean failure = false;
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                final int read = inputStream.read(buffer);
                // -1 marks end of stream. Each positive count writes exactly that many bytes, so a
                // short final chunk is not padded with stale buffer contents.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try means a failure while flushing to disk is caught and reported
            // as false rather than as success.
            outputStream.close();
            success = true;
            return success;
        } catch (final IOException ex) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ex);
            }
            return failure;
        } finally {
            // After a successful copy this second close repeats one already done. On the failure
            // paths it is what releases the file. Errors here are swallowed so they cannot replace
            // the return value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException ex2) {
                }
            }
            // The buffer goes back to the pool on every path, including failures, so borrowed
            // arrays are always returned.
            arrayPool.put(buffer);
        }
    }

    /**
     * Decodes a Data Matrix symbol in three stages. First it reads codewords from the module grid
     * in the standard placement order. Then it splits them into interleaved blocks and
     * error-corrects each block. Last it parses the data bytes, mode by mode, into text.
     * FormatException means the codeword count or bit stream does not fit the symbol's structure,
     * and ChecksumException means a block could not be corrected.
     */
    public final DecoderResult decodeMatrix(final BitMatrix bitMatrix) throws ChecksumException, FormatException {
        final ViewModelProvider viewModelProvider = new ViewModelProvider(bitMatrix);
        final Version version = (Version) viewModelProvider.version;
        final int totalCodewords = version.totalCodewords;
        final byte[] codewords = new byte[totalCodewords];
        final BitMatrix mappingMatrix = (BitMatrix) viewModelProvider.mappingBitMatrix;
        final int numRows = mappingMatrix.height;
        final int numColumns = mappingMatrix.width;
        // The placement walk starts at row 4, column 0. Each corner flag makes sure its special
        // corner pattern is read at most once, even if the walk reaches the trigger position
        // again.
        int row = 4;
        int column = 0;
        int resultOffset = 0;
        boolean corner1Read = false;
        boolean corner2Read = false;
        boolean corner3Read = false;
        boolean corner4Read = false;

        // Read the codewords in placement order, treating the four special corner layouts separately
        do {
            // Corner pattern 1 triggers when the walk steps off the bottom at column 0. Its eight
            // modules are read most significant bit first: each shift moves earlier bits up one
            // place and the next module fills bit 0. Modules read as 1,0,1,1,0,0,0,1 give
            // 0b10110001 = 177.
            if (row == numRows && column == 0 && !corner1Read) {
                int value = viewModelProvider.readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0;
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 1, 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 1, 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(2, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(3, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                codewords[resultOffset] = (byte) value;
                resultOffset++;
                // After any corner the walk takes the same diagonal step as an ordinary sweep: up
                // two rows and right two columns.
                row -= 2;
                column += 2;
                corner1Read = true;
            } else if (row == numRows - 2 && column == 0 && (numColumns & 3) != 0 && !corner2Read) {
                int value = viewModelProvider.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 2, 0, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 1, 0, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 4, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 3, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                codewords[resultOffset] = (byte) value;
                resultOffset++;
                row -= 2;
                column += 2;
                corner2Read = true;
            } else if (row == numRows + 4 && column == 2 && (numColumns & 7) == 0 && !corner3Read) {
                int value = viewModelProvider.readModule(numRows - 1, 0, numRows, numColumns) ? 1 : 0;
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 1, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 3, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 3, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                codewords[resultOffset] = (byte) value;
                resultOffset++;
                row -= 2;
                column += 2;
                corner3Read = true;
            } else if (row == numRows - 2 && column == 0 && (numColumns & 7) == 4 && !corner4Read) {
                int value = viewModelProvider.readModule(numRows - 3, 0, numRows, numColumns) ? 1 : 0;
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 2, 0, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(numRows - 1, 0, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 2, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(0, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(1, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(2, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                value <<= 1;
                if (viewModelProvider.readModule(3, numColumns - 1, numRows, numColumns)) {
                    value |= 1;
                }
                codewords[resultOffset] = (byte) value;
                resultOffset++;
                row -= 2;
                column += 2;
                corner4Read = true;
            } else {
                // Sweep up and to the right
                do {
                    // A position is read only when it lies inside the grid and readMappingMatrix
                    // has no bit set there; positions whose bit is already set are skipped.
                    // readUtah returns the eight-module value, kept as one byte.
                    if (row < numRows && column >= 0 && !((BitMatrix) viewModelProvider.readMappingMatrix).get(column, row)) {
                        codewords[resultOffset] = (byte) viewModelProvider.readUtah(row, column, numRows, numColumns);
                        resultOffset++;
                    }
                    row -= 2;
                    column += 2;
                } while (row >= 0 && column < numColumns);
                // One row down and three columns right puts the walk at the start of the next
                // diagonal, which is swept in the opposite direction.
                row++;
                column += 3;
                // Sweep down and to the left
                do {
                    if (row >= 0 && column < numColumns && !((BitMatrix) viewModelProvider.readMappingMatrix).get(column, row)) {
                        codewords[resultOffset] = (byte) viewModelProvider.readUtah(row, column, numRows, numColumns);
                        resultOffset++;
                    }
                    row += 2;
                    column -= 2;
                } while (row < numRows && column >= 0);
                // Three rows down and one column right starts the next upward diagonal. The outer
                // loop ends only once both row and column have passed the edge of the grid.
                row += 3;
                column++;
            }
        } while (row < numRows || column < numColumns);

        // Every codeword slot of the version must be filled exactly. A different count means the
        // grid did not follow the version's layout.
        if (resultOffset != version.totalCodewords) {
            throw FormatException.getInstance();
        }

        // Distribute the interleaved codewords over the data blocks
        final androidx.appcompat.app.h_2 ecBlocks = version.ecBlocks;
        // The blocks of every group are counted first so the DataBlock array can be sized before
        // it is filled.
        final ListTypeToken3[] blockGroups = (ListTypeToken3[]) ecBlocks.b;
        int totalBlocks = 0;
        for (final ListTypeToken3 group : blockGroups) {
            totalBlocks += group.getCount();
        }
        final DataBlock[] dataBlocks = new DataBlock[totalBlocks];
        int numBlocks = 0;
        for (final ListTypeToken3 group : blockGroups) {
            for (int i = 0; i < group.getCount(); i++) {
                final int numDataCodewords = group.getDataCodewords();
                // Each block's array has room for its data codewords plus ecBlocks.a more. The
                // data count is stored separately so the two parts can be told apart later.
                dataBlocks[numBlocks] = new DataBlock(new byte[ecBlocks.a + numDataCodewords], numDataCodewords, 0);
                numBlocks++;
            }
        }
        // dataBlocks[0] is taken as having the longest data part. Every block first receives the
        // shared lower count of data codewords, one codeword per block in turn. With 2 blocks of 3
        // data codewords each, raw codewords 0 to 3 go to block 0 index 0, block 1 index 0, block
        // 0 index 1, then block 1 index 1.
        int longerBlocksNumDataCodewords = dataBlocks[0].codewords.length - ecBlocks.a;
        final int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        int rawCodewordsOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numBlocks; j++) {
                dataBlocks[j].codewords[i] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // For version 24 only the first eight blocks take a codeword at the last data index, so
        // the remaining blocks hold one fewer data codeword. In every other version all blocks
        // take one, so raw codewords 4 and 5 in the example above fill index 2 of both blocks.
        final boolean specialVersion = version.versionNumber == 24;
        final int numLongerBlocks = specialVersion ? 8 : numBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            dataBlocks[j].codewords[shorterBlocksNumDataCodewords] = codewords[rawCodewordsOffset];
            rawCodewordsOffset++;
        }
        final int max = dataBlocks[0].codewords.length;
        for (; longerBlocksNumDataCodewords < max; longerBlocksNumDataCodewords++) {
            for (int j = 0; j < numBlocks; j++) {
                // For version 24 the remaining codewords are dealt starting at block 8 and
                // wrapping back to block 0. Blocks 8 and above store each one one index earlier,
                // because their data part is one codeword shorter. With 10 blocks, j = 0 maps to
                // block 8 and j = 2 to block 0.
                final int blockIndex = specialVersion ? (j + 8) % numBlocks : j;
                final int codewordIndex = specialVersion && blockIndex > 7 ? longerBlocksNumDataCodewords - 1 : longerBlocksNumDataCodewords;
                dataBlocks[blockIndex].codewords[codewordIndex] = codewords[rawCodewordsOffset];
                rawCodewordsOffset++;
            }
        }
        // A leftover or missing raw codeword means the block layout does not account for the whole
        // symbol.
        if (rawCodewordsOffset != totalCodewords) {
            throw new IllegalArgumentException();
        }

        // Error-correct each block and de-interleave the data codewords
        int totalBytes = 0;
        for (int i = 0; i < totalBlocks; i++) {
            totalBytes += dataBlocks[i].numDataCodewords;
        }
        final byte[] resultBytes = new byte[totalBytes];
        int errorsCorrected = 0;
        for (int j = 0; j < totalBlocks; j++) {
            final DataBlock dataBlock = dataBlocks[j];
            final byte[] blockCodewords = dataBlock.codewords;
            final int numDataCodewords = dataBlock.numDataCodewords;
            final int length = blockCodewords.length;
            // Bytes are widened with & 0xFF so codewords above 127 stay in the range 0 to 255
            // instead of turning negative.
            final int[] codewordsInts = new int[length];
            for (int i = 0; i < length; i++) {
                codewordsInts[i] = blockCodewords[i] & 0xFF;
            }
            final int corrected;
            try {
                // target's x receives the codeword values and the number of codewords beyond the
                // data part, and its return value is added to errorsCorrected. A ReedSolomonError
                // from it is reported as ChecksumException. Only the data part is copied back from
                // the corrected values.
                corrected = ((androidx.viewpager2.widget.l_2) this.target).x(codewordsInts, blockCodewords.length - numDataCodewords);
            } catch (final ReedSolomonError ex) {
                throw ChecksumException.getInstance();
            }
            for (int i = 0; i < numDataCodewords; i++) {
                blockCodewords[i] = (byte) codewordsInts[i];
            }
            errorsCorrected += corrected;
            for (int i = 0; i < numDataCodewords; i++) {
                // Data codeword i of block j lands at i * totalBlocks + j. With 2 blocks, block 0
                // fills positions 0, 2 and 4, and block 1 fills 1, 3 and 5.
                resultBytes[i * totalBlocks + j] = blockCodewords[i];
            }
        }

        // Decode the bit stream segment by segment
        final BitSource bitSource = new BitSource(resultBytes);
        // response collects the decoded text. resultTrailer holds text that is added after
        // everything else. fnc1Positions records the text offset of each FNC1 separator, for the
        // symbology modifier at the end.
        final Response response = new Response(100);
        final StringBuilder resultTrailer = new StringBuilder(0);
        final ArrayList<byte[]> byteSegments = new ArrayList<>(1);
        final HashSet<Integer> fnc1Positions = new HashSet<>();
        boolean isEciEncoded = false;
        // Mode 2 is ASCII, where decoding starts. Parsing returns to it after each segment in
        // another mode, and mode 1 ends decoding.
        int mode = 2;
        modeLoop:
        do {
            if (mode == 2) {
                boolean upperShift = false;
                do {
                    // ASCII codeword ranges: 0 is invalid, 1 to 128 is a character whose code is
                    // one less (66 gives 'A'), 129 ends the data, 130 to 229 encode a two-digit
                    // number, and 230 and above latch to other modes or mark special functions.
                    int oneByte = bitSource.readBits(8);
                    if (oneByte == 0) {
                        throw FormatException.getInstance();
                    }
                    if (oneByte <= 128) {
                        if (upperShift) {
                            // An upper shift adds 128 to the next character only; for example, 66
                            // after a shift gives code 193. Breaking out of the inner loop after a
                            // character also drops the shift, because the next pass through the
                            // outer loop starts with a fresh flag.
                            oneByte += 128;
                        }
                        response.append((char) (oneByte - 1));
                        break;
                    }
                    // Mode 1 stops the outer loop, so any bits after this marker are not decoded.
                    if (oneByte == 129) {
                        mode = 1;
                        continue modeLoop;
                    }
                    if (oneByte <= 229) {
                        // 135 gives 5, written as "05", and 229 gives 99. A leading zero is added
                        // below 10 so each codeword always yields exactly two digits.
                        final int digits = oneByte - 130;
                        if (digits < 10) {
                            response.append('0');
                        }
                        ((StringBuilder) response.currentBytes).append(String.valueOf(digits));
                    } else {
                        switch (oneByte) {
                            case 230:
                                mode = 3;
                                continue modeLoop;
                            case 231:
                                mode = 7;
                                continue modeLoop;
                            case 232:
                                // FNC1 is written as the group separator character 0x1D, and its
                                // offset in the text so far is recorded.
                                fnc1Positions.add(response.toString().length());
                                response.append('\u001d');
                                break;
                            case 233:
                            case 234:
                                break;
                            case 235:
                                upperShift = true;
                                break;
                            case 236:
                                ((StringBuilder) response.currentBytes).append("");
                                resultTrailer.insert(0, "");
                                break;
                            case 237:
                                ((StringBuilder) response.currentBytes).append("");
                                resultTrailer.insert(0, "");
                                break;
                            case 238:
                                mode = 5;
                                continue modeLoop;
                            case 239:
                                mode = 4;
                                continue modeLoop;
                            case 240:
                                mode = 6;
                                continue modeLoop;
                            case 241:
                                mode = 8;
                                continue modeLoop;
                            default:
                                // Any other code is rejected unless it is 254 with no bits left
                                // after it.
                                if (oneByte != 254 || bitSource.available() != 0) {
                                    throw FormatException.getInstance();
                                }
                                break;
                        }
                    }
                } while (bitSource.available() > 0);
            } else {
                // Outside ASCII mode the mode number is mapped through Ordinals.ordinal, and each
                // case decodes one segment. Leaving the switch hands control back to ASCII mode at
                // the bottom of the outer loop.
                modeSwitch:
                switch (Ordinals.ordinal(mode)) {
                    case 2: {
                        // parseTwoBytes turns each pair of bytes into three values. Values 0 to 2
                        // set a shift for the next value only. Shift 1 uses the value itself as
                        // the character code. Shift 2 reads the C40 shift-2 table, where 27 is
                        // FNC1 and 30 the upper shift. Shift 3 adds 96. Other values index the
                        // basic table. The segment ends on byte 254, or when exactly eight bits
                        // remain, which are left for ASCII mode.
                        final int[] cValues = new int[3];
                        boolean upperShift = false;
                        int shift = 0;
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            final int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            BitStreamParser.parseTwoBytes(firstByte, bitSource.readBits(8), cValues);
                            for (int i = 0; i < 3; i++) {
                                final int cValue = cValues[i];
                                if (shift != 0) {
                                    if (shift == 1) {
                                        if (!upperShift) {
                                            response.append((char) cValue);
                                        } else {
                                            response.append((char) (cValue + 128));
                                            upperShift = false;
                                        }
                                    } else if (shift == 2) {
                                        if (cValue >= 27) {
                                            if (cValue == 27) {
                                                fnc1Positions.add(response.toString().length());
                                                response.append('\u001d');
                                            } else if (cValue == 30) {
                                                upperShift = true;
                                            } else {
                                                throw FormatException.getInstance();
                                            }
                                        } else {
                                            final int c40char = BitStreamParser.C40_SHIFT2[cValue];
                                            if (!upperShift) {
                                                response.append((char) c40char);
                                            } else {
                                                response.append((char) (c40char + 128));
                                                upperShift = false;
                                            }
                                        }
                                    } else if (shift == 3) {
                                        if (!upperShift) {
                                            response.append((char) (cValue + 96));
                                        } else {
                                            response.append((char) (cValue + 224));
                                            upperShift = false;
                                        }
                                    } else {
                                        throw FormatException.getInstance();
                                    }
                                    shift = 0;
                                } else if (cValue < 3) {
                                    shift = cValue + 1;
                                } else {
                                    if (cValue >= 40) {
                                        throw FormatException.getInstance();
                                    }
                                    final int c40char = BitStreamParser.C40_BASIC[cValue];
                                    if (upperShift) {
                                        response.append((char) (c40char + 128));
                                        upperShift = false;
                                    } else {
                                        response.append((char) c40char);
                                    }
                                }
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case 3: {
                        // This case has the same three-value and shift structure as the one above,
                        // but uses the Text tables. A shift-3 value must be below 32 because it
                        // indexes TEXT_SHIFT3.
                        final int[] cValues = new int[3];
                        int shift = 0;
                        boolean upperShift = false;
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            final int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            BitStreamParser.parseTwoBytes(firstByte, bitSource.readBits(8), cValues);
                            for (int i = 0; i < 3; i++) {
                                final int cValue = cValues[i];
                                if (shift != 0) {
                                    if (shift == 1) {
                                        if (!upperShift) {
                                            response.append((char) cValue);
                                        } else {
                                            response.append((char) (cValue + 128));
                                            upperShift = false;
                                        }
                                    } else if (shift == 2) {
                                        if (cValue >= 27) {
                                            if (cValue == 27) {
                                                fnc1Positions.add(response.toString().length());
                                                response.append('\u001d');
                                            } else if (cValue == 30) {
                                                upperShift = true;
                                            } else {
                                                throw FormatException.getInstance();
                                            }
                                        } else {
                                            final int textChar = BitStreamParser.TEXT_SHIFT2[cValue];
                                            if (!upperShift) {
                                                response.append((char) textChar);
                                            } else {
                                                response.append((char) (textChar + 128));
                                                upperShift = false;
                                            }
                                        }
                                    } else if (shift == 3) {
                                        if (cValue >= 32) {
                                            throw FormatException.getInstance();
                                        }
                                        final int textChar = BitStreamParser.TEXT_SHIFT3[cValue];
                                        if (!upperShift) {
                                            response.append((char) textChar);
                                        } else {
                                            response.append((char) (textChar + 128));
                                            upperShift = false;
                                        }
                                    } else {
                                        throw FormatException.getInstance();
                                    }
                                    shift = 0;
                                } else if (cValue < 3) {
                                    shift = cValue + 1;
                                } else {
                                    if (cValue >= 40) {
                                        throw FormatException.getInstance();
                                    }
                                    final int textChar = BitStreamParser.TEXT_BASIC[cValue];
                                    if (upperShift) {
                                        response.append((char) (textChar + 128));
                                        upperShift = false;
                                    } else {
                                        response.append((char) textChar);
                                    }
                                }
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case 4: {
                        // Each value maps directly, with no shifts: 0 to CR, 1 to '*', 2 to '>', 3
                        // to space. Values 4 to 13 add 44 to give '0' to '9', and 14 to 39 add 51
                        // to give 'A' to 'Z' (14 gives 65, 'A'). 40 or more is rejected.
                        final int[] cValues = new int[3];
                        do {
                            if (bitSource.available() == 8) {
                                break;
                            }
                            final int firstByte = bitSource.readBits(8);
                            if (firstByte == 254) {
                                break;
                            }
                            BitStreamParser.parseTwoBytes(firstByte, bitSource.readBits(8), cValues);
                            for (int i = 0; i < 3; i++) {
                                final int cValue = cValues[i];
                                if (cValue == 0) {
                                    response.append('\r');
                                } else if (cValue == 1) {
                                    response.append('*');
                                } else if (cValue == 2) {
                                    response.append('>');
                                } else if (cValue == 3) {
                                    response.append(' ');
                                } else if (cValue < 14) {
                                    response.append((char) (cValue + 44));
                                } else if (cValue < 40) {
                                    response.append((char) (cValue + 51));
                                } else {
                                    throw FormatException.getInstance();
                                }
                            }
                        } while (bitSource.available() > 0);
                        break;
                    }
                    case 5:
                        // Values are read in groups of four 6-bit values while more than 16 bits
                        // remain.
                        while (bitSource.available() > 16) {
                            for (int i = 0; i < 4; i++) {
                                // Value 31 ends the segment. The rest of the current byte is then
                                // skipped, so ASCII mode resumes on a byte boundary.
                                int edifactValue = bitSource.readBits(6);
                                if (edifactValue == 31) {
                                    // Skip to the next byte boundary
                                    final int bitsLeft = 8 - bitSource.bitOffset;
                                    if (bitsLeft != 8) {
                                        bitSource.readBits(bitsLeft);
                                    }
                                    break modeSwitch;
                                }
                                // Values with bit 0x20 clear get 0x40 added, so 1 becomes 65 ('A')
                                // while 48 stays '0'.
                                if ((edifactValue & 0x20) == 0) {
                                    edifactValue |= 0x40;
                                }
                                response.append((char) edifactValue);
                            }
                            if (bitSource.available() <= 0) {
                                break;
                            }
                        }
                        break;
                    case 6: {
                        // Each byte in this segment is unrandomized by subtracting (149 times its
                        // 1-based codeword position) modulo 255, plus one, and adding 256 if the
                        // result is negative. At position 5 the offset is 745 % 255 + 1 = 236, so
                        // a length byte of 240 gives 4.
                        final int codewordPosition = bitSource.byteOffset + 1;
                        final int firstByte = bitSource.readBits(8);
                        int nextPosition = codewordPosition + 1;
                        int count = firstByte - (codewordPosition * 149 % 255 + 1);
                        if (count < 0) {
                            count += 256;
                        }
                        // A length of 0 means the segment runs to the end of the data. Lengths of
                        // 250 and above read a second byte and compute (first − 249) × 250 +
                        // second, so 251 followed by 10 gives 510.
                        if (count == 0) {
                            count = bitSource.available() / 8;
                        } else if (count >= 250) {
                            count -= 249;
                            final int high = count * 250;
                            final int secondByte = bitSource.readBits(8);
                            int low = secondByte - (nextPosition * 149 % 255 + 1);
                            if (low < 0) {
                                low += 256;
                            }
                            count = high + low;
                            nextPosition++;
                        }
                        if (count < 0) {
                            throw FormatException.getInstance();
                        }
                        final byte[] segment = new byte[count];
                        for (int i = 0; i < count; i++) {
                            // Fewer than eight bits left for a promised byte is a format error
                            // rather than a short segment.
                            if (bitSource.available() < 8) {
                                throw FormatException.getInstance();
                            }
                            final int randomized = bitSource.readBits(8);
                            int unrandomized = randomized - (nextPosition * 149 % 255 + 1);
                            if (unrandomized < 0) {
                                unrandomized += 256;
                            }
                            segment[i] = (byte) unrandomized;
                            nextPosition++;
                        }
                        // Raw bytes are kept in byteSegments and also added to the text as
                        // ISO-8859-1, which maps each byte value 0 to 255 to the same character
                        // code.
                        byteSegments.add(segment);
                        final Charset charset = StandardCharsets.ISO_8859_1;
                        ((StringBuilder) response.currentBytes).append(new String(segment, charset));
                        break;
                    }
                    case 7: {
                        // ECI values up to 127 go to appendEci after subtracting one. Larger first
                        // bytes only set the ECI flag.
                        if (bitSource.available() < 8) {
                            throw FormatException.getInstance();
                        }
                        int eciValue = bitSource.readBits(8);
                        if (eciValue <= 127) {
                            eciValue--;
                            response.appendEci(eciValue);
                        }
                        isEciEncoded = true;
                        break;
                    }
                    default:
                        throw FormatException.getInstance();
                }
            }
            // After each non-ASCII segment the mode returns to ASCII. The loop stops on the end
            // marker or when no bits are left.
            mode = 2;
        } while (mode != 1 && bitSource.available() > 0);

        // The trailer is flushed into the result after the body, so its text ends up at the very
        // end.
        if (resultTrailer.length() > 0) {
            response.flush();
            ((StringBuilder) response.result).append(resultTrailer);
        }
        // The modifier depends on ECI use and on where FNC1 appears. FNC1 at offset 0 or 4 is
        // checked first, then offset 1 or 5. Without ECI the three outcomes are 2, 3 or 1; with
        // ECI they are 5, 6 or 4. For example, no ECI and FNC1 at the very start gives 2.
        final int symbologyModifier = isEciEncoded
                ? (!fnc1Positions.contains(0) && !fnc1Positions.contains(4)
                        ? (!fnc1Positions.contains(1) && !fnc1Positions.contains(5) ? 4 : 6) : 5)
                : (!fnc1Positions.contains(0) && !fnc1Positions.contains(4)
                        ? (!fnc1Positions.contains(1) && !fnc1Positions.contains(5) ? 1 : 3) : 2);
        // An empty segment list is passed as null. resultBytes carries the de-interleaved data
        // codewords, not the text.
        final DecoderResult decoderResult = new DecoderResult(resultBytes, response.toString(), byteSegments.isEmpty() ? null : byteSegments, null, -1, -1, symbologyModifier);
        decoderResult.errorsCorrected = errorsCorrected;
        return decoderResult;
    }

    /**
     * target must be a ContentResolver; a new fetcher is built for each uri.
     */
    @Override
    public final com.bumptech.glide.load.data.e_2 buildFetcher(final Uri uri) {
        return new com.bumptech.glide.load.data.a_2(1, (ContentResolver) this.target, uri);
    }

    /**
     * Only the arguments are used; target is not read.
     */
    @Override
    public final com.bumptech.glide.load.data.k_2 createFetcher(final AssetManager assetManager, final String path) {
        return new com.bumptech.glide.load.data.k_2(assetManager, path, 1);
    }

    /**
     * target is the text helper. Its h call, with false, runs only when j returns true for the new
     * typeface.
     */
    @Override
    public final void onFontRetrieved(final Typeface typeface) {
        final com.google.android.material.internal.b_2 textHelper = (com.google.android.material.internal.b_2) this.target;
        if (textHelper.j(typeface)) {
            textHelper.h(false);
        }
    }

    @Override
    public final void refresh() {
        // With no listener set, the refresh is dropped silently.
        PreviewListener listener = ((ListTypeToken2) this.target).listener;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Zooming in is allowed only while the current scale is below maxScale; zooming out (a factor
     * below 1) is always applied. With scale 3 and max 3, a factor of 1.1 is ignored and 0.9 is
     * applied. The scale is applied around the focus point before the pan offset, and applyMatrix
     * runs after both changes.
     */
    public final void applyScale(final float scaleFactor, final float focusX, final float focusY, final float dx, final float dy) {
        final Object target = this.target;
        if (((PhotoAttacher) target).getScale() < ((PhotoAttacher) target).maxScale || scaleFactor < 1.0f) {
            ((PhotoAttacher) target).drawMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            ((PhotoAttacher) target).drawMatrix.postTranslate(dx, dy);
            ((PhotoAttacher) target).applyMatrix();
        }
    }
}
