/*
 * Serves as the base for command-line commands, taking the server URL, username and password as
 * global options. `run()` handles the help flag first. Unless a client was already assigned, it
 * checks the options, builds a client and logs in once, then calls the subclass's `execute()`. All
 * output goes through one system terminal and its writer, created lazily and shared by every
 * command, and each write is flushed. Failures are reported by throwing `IllegalStateException`
 * through the `die` helpers.
 */
package com.gardevia.ozone.api.cli.commands

import com.github.rvesse.airline.HelpOption
import com.github.rvesse.airline.annotations.Option
import com.github.rvesse.airline.annotations.OptionType
import com.gardevia.ozone.api.OzoneProperties
import com.gardevia.ozone.api.client.OzoneClient
import com.gardevia.ozone.api.client.impl.OzoneClientImpl
import org.jline.terminal.Terminal
import org.jline.terminal.TerminalBuilder
import org.jline.utils.InfoCmp
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.gardevia.defiris.services.external.rest.v3.dto.domain.Rv3LoginAsUserCredentials
import org.gardevia.defiris.services.external.rest.v3.dto.entities.Rv3TaskExecution
import java.io.PrintWriter
import java.text.DecimalFormat
import java.time.Duration
import java.util.UUID
import javax.inject.Inject

abstract class OzoneCommand : Runnable {
    protected val log: Logger = LoggerFactory.getLogger(javaClass)

    @Option(
        type = OptionType.GLOBAL,
        name = ["-s", "--server"],
        description = "Specify the URL of the server. Example: https://server.example/ozone"
    )
    var url: String = ""

    @Option(
        type = OptionType.GLOBAL,
        name = ["-u", "--username"]
    )
    var username: String = ""

    @Option(
        type = OptionType.GLOBAL,
        name = ["-p", "--password"]
    )
    var password: String = ""

    @Inject
    protected lateinit var helpOption: HelpOption<*>

    private var _client: OzoneClient? = null

    private val clientInitialized get() = _client != null

    /**
     * Reading this before a client is set or built by `run()` throws a `NullPointerException`;
     * assigning it beforehand makes `run()` skip option checks and login.
     */
    var client
        get() = _client!!
        set(value) {
            _client = value
        }

    override fun run() {
        // see if user has asked for help
        if (!helpOption.showHelpIfRequested()) {
            if (!clientInitialized) {
                // A missing URL, username or password prints help and aborts with an exception
                // that carries no message.
                if (url.isBlank() || username.isBlank() || password.isBlank()) {
                    helpOption.showHelp()
                    throw IllegalArgumentException()
                }
                if (url.last() == '/') {
                    url = url.dropLast(1)
                }
                val properties = OzoneProperties()
                properties.username = username
                properties.password = password
                properties.url = url
                properties.alwaysLogin = true

                client = OzoneClientImpl(properties)

                // Any exception from login is replaced by a generic message, and the original
                // cause is not kept.
                try {
                    client.authenticationClient().loginAsUser(
                            Rv3LoginAsUserCredentials(username, password)
                    )
                } catch (exception: Exception) {
                    die("Could not connect. Check your credentials.")
                }

            }

            this.execute()
        }
    }

    protected abstract fun execute(): Any

    protected fun error(msg: String) {
        System.err.println(msg)
    }

    /**
     * Inside this class the member `println` overload is chosen over the top-level one, so this
     * goes to the terminal writer, not straight to standard output.
     */
    protected fun info(msg: String) {
        println(msg)
    }

    /**
     * Returning `Nothing` lets callers use it where a value is expected, for example after `?:`.
     */
    protected fun die(cause: String): Nothing {
        throw IllegalStateException(cause)
    }

    protected fun dieIf(conditon: Boolean, cause: String) {
        if (conditon) die(cause)
    }

    protected fun dieUnless(conditon: Boolean, cause: String) {
        dieIf(!conditon, cause)
    }

    protected fun flush() {
        pw.flush()
        terminal.flush()
    }

    /**
     * Moves the cursor up one line and clears from there, so the next output replaces the previous
     * line.
     */
    protected fun delLastLine() {
        terminal.puts(InfoCmp.Capability.cursor_up)
        terminal.puts(InfoCmp.Capability.clr_eos)
        terminal.puts(InfoCmp.Capability.clr_bol)
        terminal.puts(InfoCmp.Capability.clr_eol)
    }

    protected fun print(str: String) {
        pw.print(str)
        flush()
    }

    protected fun println(str: String) {
        pw.println(str)
        flush()
    }

    protected fun println() {
        pw.println()
        flush()
    }

    protected fun printlnObj(obj: Any) {
        pw.println(obj)
        flush()
    }

    /**
     * Polls the task every 100 ms until it completes, redraws the status only when the percentage
     * or message changes, throws if the task reports an error, and otherwise returns the final
     * task state.
     */
    protected fun waitTaskExecutionProgress(taskId: UUID, taskName: String): Rv3TaskExecution {
        var lastPercent = 0.0
        var lastMessage = ""

        var task = client.taskClient().getTaskExecutionInformation(taskId)
        updateStatus(0.0, taskName + " task id is " + taskId)

        while (!task.isCompleted) {
            task = client.taskClient().getTaskExecutionInformation(task.taskId)
            var updateStatus = false
            if (lastPercent != task.progressPercent) {
                lastPercent = task.progressPercent
                updateStatus = true
            }
            // A null progress message keeps the last message shown.
            if (task.progressMessage != null && lastMessage != task.progressMessage) {
                lastMessage = task.progressMessage
                updateStatus = true
            }
            if(updateStatus){
                updateStatus(lastPercent, lastMessage)
            }
            Thread.sleep(100)
        }

        if (task.error != null) {
            die("Error : " + task.error)
        }

        // For example, 125 s formats as "02m and 05s" and 42 s as "42s".
        val duration = Duration.between(task.submitionDate, task.completionDate)
        val sec = duration.seconds
        val formattedTimeElapsed =
            if (sec >= 60) String.format("%02dm and %02ds", sec / 60, sec % 60)
            else            String.format("%02ds",sec)

        updateStatus(1.0, "$taskName completed in $formattedTimeElapsed ")

        return task
    }

    /**
     * Create a loading status (Percentage with a visualizer) on the same line of Shell
     */
    fun updateStatus(percentComplete: Double, message: String) {
        this.delLastLine()
        val statusLine: String
        // A negative fraction prints only the message, with no bar.
        if (percentComplete >= 0) {
            val width = 50
            // For example, 0.37 × 50 = 18.5 rounds to 19 '#' characters, padded to 50, shown as
            // "37.0%".
            val complete = "#".repeat(Math.round(percentComplete * width).toInt())
            statusLine = String.format("% 3.1f%% [%s] %s", 100 * percentComplete, complete.padEnd(width), message)
            info(statusLine)
        } else {
            statusLine = message
            info(statusLine)
        }
    }

    /**
     * Gives a human-readable file size.
     * @param size (in bytes)
     * @return Human-readable representation of the file size
     */
    fun readableFileSize(size: Long): String {
        // Zero and negative sizes return "0" without a unit.
        if (size <= 0) return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        // This is the floor of log base 1024: 1536 gives about 1.058, so 1, and formats as "1.5
        // kB".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    companion object {
        /**
         * Built on first use and shared by all command instances; `pw` writes through this same
         * terminal.
         */
        val terminal: Terminal by lazy {
            TerminalBuilder.builder().system(true).build()
        }

        val pw: PrintWriter by lazy {
            terminal.writer()
        }
    }
}
