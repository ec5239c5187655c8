var counter = 0;
Promise.resolve().then(() => { counter++; rec.post('src ' + document.readyState); });
