/*
 * Copies a clip from the app's assets into the app's external ringtones folder and then acts on it
 * according to a type code, reporting the outcome through resultLiveData. prepareAndApply reuses a
 * non-empty copy that is already there, or copies the clip on an IO coroutine first, and then
 * passes the file's absolute path to applyRingtone. applyRingtone either only reports success,
 * hands the file to shareFile, or finds or inserts a MediaStore audio row for the file and makes
 * it a system default or writes it into the row at the caller's uri. The file, uris, values and
 * resolver are fields that each call overwrites, so calls running at the same time share them.
 */
package app.player

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.model.AudioItem
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RingtoneSaver(private val context: Context, audioPlayer: AudioPlayer) {
    /**
     * Receives the type code after a successful apply, or 4444 when copying or applying throws;
     * postValue is used because updates can come from the IO thread.
     */
    @JvmField val resultLiveData=MutableLiveData<Int>()

    companion object {


        // These three values equal RingtoneManager's ringtone, notification and alarm type
        // constants, and applyRingtone passes them straight to setActualDefaultRingtoneUri.
        val ringtoneType = 1
        val notificationType = 2
        val alarmType = 4
        // customType writes the clip into the custom_ringtone column of the caller's uri,
        // successCode is only echoed back through resultLiveData, and shareCode opens the share
        // sheet instead of setting anything.
        val customType =22
        val successCode=1111
        val shareCode=3333
    }
    private var ringtoneDir: String?=null
    private var ringtoneFile: File? = null
    private var contentUri: Uri? = null
    private var ringtoneUri: Uri? = null
    private var mediaValues=ContentValues()
    private var contentResolver:ContentResolver?=null



    fun prepareAndApply(item: AudioItem?, type: Int, uri: Uri?) {
        contentResolver=context.getContentResolver()
        ringtoneDir = context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES)?.absolutePath
        ringtoneDir ?: return
        // The audio path is both the asset path and, after its last '/', the file name:
        // "audio/clip.mp3" becomes clip.mp3 in the ringtones folder.
        ringtoneFile = File(ringtoneDir,item?.audio?.path?.substringAfterLast("/"))
        // A zero-length file counts as not copied, so an empty file left by an earlier failed copy
        // is copied again.
        if (ringtoneFile!!.exists() && ringtoneFile!!.length() > 0) {
            applyRingtone(ringtoneFile!!.absolutePath,item?.audio?.title,type,uri)
        } else {
            // The copy runs on the IO dispatcher, so applyRingtone, and any resultLiveData update
            // from it, runs off the main thread on this path. It copies into this call's file, which
            // a later call can not swap.
            val ringtoneFile = ringtoneFile
            GlobalScope.launch(Dispatchers.IO) {
                try {

                    context.resources.assets.open(item?.audio?.path!!).use { inputStream ->
                        FileOutputStream(ringtoneFile!!).use { outputStream ->
                            val buffer = ByteArray(1024)
                            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                            var count = inputStream.read(buffer)
                            while (count != -1) {
                                outputStream.write(buffer, 0, count)
                                count = inputStream.read(buffer)
                            }
                            outputStream.flush()
                        }
                    }


                    ringtoneFile?.let { applyRingtone(it.absolutePath, item?.audio?.title,type,uri) }
                    cancel()
                }catch(e:IOException){e.printStackTrace()
                    // A part copy is not kept as the clip, and the caller hears of the failure.
                    ringtoneFile?.delete()
                    resultLiveData.postValue(4444)
                    cancel()}
            }

        }
    }

    /**
     * A null path, or one of two characters or fewer, shares a text link to this app's store page;
     * otherwise the file is shared as audio.
     */
    fun shareFile(path:String?){
        val shareIntent = Intent(Intent.ACTION_SEND)
        val appLink = "https://play.google.com/store/apps/details?id=${context.packageName}"
        if(path==null||path.length<=2){
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, appLink)
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(context,
                        context.packageName + ".fileprovider",
                        File(path))
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                contentUri = Uri.parse("file://$path")
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri ?: throw NullPointerException())
            shareIntent.type = "audio/*"
        }
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                // The chooser gets FLAG_ACTIVITY_NEW_TASK because context may not be an activity;
                // nothing starts when no app can take the intent.
                context.startActivity(Intent.createChooser(shareIntent, "Share").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        }
    }

    private fun applyRingtone(path: String, title: String?,type: Int,uri: Uri?){
        val directory =MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            try {

                // Success and share codes return before MediaStore is touched.
                if (type == successCode) {
                    resultLiveData.postValue(type)
                    return

                }
                if (type == shareCode) {
                    shareFile(path)
                    return

                }
                // Looks for a row whose DATA column equals the path, so applying the same clip
                // again reuses its row instead of inserting another one.
                val cursor = contentResolver?.query(directory, null,
                        MediaStore.MediaColumns.DATA + "=?",
                        arrayOf(path), null)
                if(cursor!=null&&cursor.getCount() > 0){
                    cursor.moveToFirst()
                    ringtoneUri =
                        ContentUris.withAppendedId(directory, cursor.getLong(0))
                    cursor.close()
                }else{
                    cursor?.close()
                    mediaValues.clear()

                    // From Android 10 MediaStore takes no file path: the row is named after the
                    // file and the file's bytes are written through the row's uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mediaValues.put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
                    } else
                    mediaValues.put(MediaStore.MediaColumns.DATA, path)
                    mediaValues.put(MediaStore.MediaColumns.TITLE,title)
                    // A null insert result throws, and the catch below turns it into 4444.
                    ringtoneUri = contentResolver?.insert(directory, mediaValues)
                        ?: throw NullPointerException()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentResolver?.openOutputStream(ringtoneUri!!)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
                    }
                }

                if(type== customType) {
                    mediaValues.clear()

                    mediaValues.put("custom_ringtone",
                            ringtoneUri?.toString()
                                    ?: throw NullPointerException())
                    // With customType a null uri throws here, which is also reported as 4444.
                    contentResolver?.update(uri!!, mediaValues, null, null)
                }else{
                    RingtoneManager.setActualDefaultRingtoneUri(context, type,
                            ringtoneUri ?: throw NullPointerException())
                }

                // Posts the same code that came in, such as 1 after the default ringtone was set.
                resultLiveData.postValue(type)



            }catch(e:Exception){
                resultLiveData.postValue(4444)
                e.printStackTrace()}

    }

}
