package c;

import androidx.activity.result.contract.ActivityResultContracts;

/** Contract of the audio-import launcher: pick a file by MIME type (e.g. "audio/*"), result = its Uri. */
public class c_2 extends ActivityResultContracts.GetContent {
}
