package app.core.shared.ads.result

import app.ads.result.AdResult
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import java.io.IOException
import java.io.OutputStream

/**
 * Downloads url into stream: Idle, then Progress in percent as bytes arrive, then Done, or Error
 * when the request or the write fails. The stream is closed in every case.
 */
fun ktorDownloadFlow(client: HttpClient, url: String, stream: OutputStream): Flow<AdResult> = flow {
    // Idle goes out before any network work.
    emit(AdResult.Idle.INSTANCE)
    client.get<HttpStatement>(url).execute { response ->
        if (!response.status.isSuccess()) throw IOException("HTTP ${response.status.value}")
        // Without Content-Length, total is -1 and no Progress is emitted.
        val total = response.contentLength() ?: -1L
        val channel = response.content
        val buffer = ByteArray(8192)
        var received = 0L
        while (true) {
            // readAvailable returns -1 at the end of the body.
            val count = channel.readAvailable(buffer, 0, buffer.size)
            if (count < 0) break
            stream.write(buffer, 0, count)
            received += count
            // Long arithmetic, so large files don't overflow; 4096 of 8192 bytes gives 50.
            if (total > 0) emit(AdResult.Progress((received * 100 / total).toInt()))
        }
    }
    emit(AdResult.Done.INSTANCE)
}.catch { e ->
    emit(AdResult.Error(e.message ?: e.toString(), null))
}.onCompletion {
    // Runs after success, Error and cancellation alike.
    stream.close()
}
