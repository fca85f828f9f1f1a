// Stand-in for Google's Oboe audio library and the device under it: see include/oboe/Oboe.h.
#include <oboe/Oboe.h>

#include <chrono>
#include <cstdlib>
#include <vector>

namespace oboe {

int32_t DefaultStreamValues::SampleRate = 0;
int32_t DefaultStreamValues::FramesPerBurst = 0;

Result AudioStreamBuilder::openStream(std::shared_ptr<AudioStream> &stream) {
    stream = std::make_shared<AudioStream>();
    stream->mCallback = mCallback;
    stream->mChannelCount = mChannelCount;
    stream->mSampleRate = DefaultStreamValues::SampleRate > 0 ? DefaultStreamValues::SampleRate : 48000;
    stream->mFramesPerBurst = DefaultStreamValues::FramesPerBurst > 0 ? DefaultStreamValues::FramesPerBurst : 192;
    const char *path = std::getenv("AUDIO_OUT");
    stream->mOut = path ? std::fopen(path, "wb") : nullptr;
    if (stream->mOut) std::setvbuf(stream->mOut, nullptr, _IONBF, 0);
    return Result::OK;
}

Result AudioStream::requestStart() {
    mRunning = true;
    mThread = std::thread([this] {
        std::vector<float> burst(mFramesPerBurst * mChannelCount);
        auto next = std::chrono::steady_clock::now();
        while (mRunning && mCallback->onAudioReady(this, burst.data(), mFramesPerBurst) ==
                                   DataCallbackResult::Continue) {
            if (mOut) std::fwrite(burst.data(), sizeof(float), burst.size(), mOut);
            next += std::chrono::microseconds(1000000LL * mFramesPerBurst / mSampleRate);
            std::this_thread::sleep_until(next);
        }
    });
    return Result::OK;
}

Result AudioStream::stop() {
    mRunning = false;
    if (mThread.joinable()) mThread.join();
    return Result::OK;
}

Result AudioStream::close() {
    stop();
    if (mOut) std::fclose(mOut);
    mOut = nullptr;
    return Result::OK;
}

} // namespace oboe
